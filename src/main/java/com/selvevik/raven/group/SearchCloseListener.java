/*
 * When the search view closes, restores the menu through the fragment's updateMenuVisibility:
 * every item in normal mode, only search while forwarding.
 */
package com.selvevik.raven.group;

import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

class SearchCloseListener implements SearchView.OnCloseListener {
    final GroupConversationFragment fragment;
    final Menu menu;
    final MenuItem menuItem;

    SearchCloseListener(GroupConversationFragment fragment, Menu menu, MenuItem menuItem) {
        this.fragment = fragment;
        this.menu = menu;
        this.menuItem = menuItem;
    }

    @Override
    public boolean onClose() {
        fragment.updateMenuVisibility(menu, menuItem);
        // False lets the SearchView run its default close behavior.
        return false;
    }
}
