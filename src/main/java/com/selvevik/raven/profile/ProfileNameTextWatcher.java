package com.selvevik.raven.profile;

import android.text.Editable;
import android.text.TextWatcher;

class ProfileNameTextWatcher implements TextWatcher {

    final CreateProfileActivity activity;

    ProfileNameTextWatcher(CreateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Save is enabled only while the name is not empty.
        activity.updateSaveButton(s);
    }
}
