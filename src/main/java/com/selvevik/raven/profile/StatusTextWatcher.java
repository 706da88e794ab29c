package com.selvevik.raven.profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.selvevik.raven.R;

/**
 * Any edit marks the status as changed and shows the save item enabled, as a preset tap does.
 */
class StatusTextWatcher implements TextWatcher {

    final EditProfileStatusActivity activity;

    StatusTextWatcher(EditProfileStatusActivity activity) {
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
        activity.statusChanged = true;
        // The menu may not be built yet.
        if (activity.saveMenuItemView != null) {
            activity.saveMenuItemView.setTextColor(activity.getResources().getColor(android.R.color.white));
            activity.saveMenuItemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save, 0, 0, 0);
        }
    }
}
