package com.selvevik.raven.profile;

import android.view.MenuItem;
import android.view.View;

/**
 * The save item has an action view, which takes the taps; they go on to onOptionsItemSelected.
 */
class SaveProfileClickListener implements View.OnClickListener {

    final CreateProfileActivity activity;
    final MenuItem item;

    SaveProfileClickListener(CreateProfileActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsItemSelected(item);
    }
}
