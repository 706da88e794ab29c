package com.selvevik.raven.profile;

import android.view.MenuItem;
import android.view.View;

/**
 * The save item has an action view, which takes the taps; they go on to onOptionsItemSelected.
 */
class SaveStatusClickListener implements View.OnClickListener {

    final EditProfileStatusActivity activity;
    final MenuItem item;

    SaveStatusClickListener(EditProfileStatusActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsItemSelected(item);
    }
}
