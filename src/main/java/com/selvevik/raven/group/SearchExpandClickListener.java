/*
 * When search expands, hides every menu item except search via showOnlyItem; SearchCloseListener
 * undoes this on close.
 */
package com.selvevik.raven.group;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

class SearchExpandClickListener implements View.OnClickListener {
    final GroupConversationFragment fragment;
    final Menu menu;
    final MenuItem menuItem;

    SearchExpandClickListener(GroupConversationFragment fragment, Menu menu, MenuItem menuItem) {
        this.fragment = fragment;
        this.menu = menu;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View view) {
        fragment.showOnlyItem(menu, menuItem);
    }
}
