package com.selvevik.raven.profile;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {

    final CreateProfileActivity activity;

    AddPhotoClickListener(CreateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Camera or gallery; the chosen photo shows in onResume.
        activity.showPhotoSheet();
    }
}
