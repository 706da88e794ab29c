/*
 * Forwards a click on a menu item's custom view to GroupUserInviteActivity.onOptionsItemSelected,
 * so the view acts like its menu item.
 */
package com.selvevik.raven.group;

import android.view.MenuItem;
import android.view.View;

class InviteMenuClickListener implements View.OnClickListener {

    final GroupUserInviteActivity activity;
    final MenuItem menuItem;

    InviteMenuClickListener(GroupUserInviteActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsItemSelected(menuItem);
    }
}
