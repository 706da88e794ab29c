/*
 * When the search view closes, restores the menu for the fragment's mode: all items normally, or
 * just search while forwarding.
 */
package com.selvevik.raven.util;

import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

class SearchCloseListener implements SearchView.OnCloseListener {
    final ConversationListFragment fragment;
    final Menu menu;
    final MenuItem menuItem;

    SearchCloseListener(ConversationListFragment fragment, Menu menu, MenuItem menuItem) {
        this.fragment = fragment;
        this.menu = menu;
        this.menuItem = menuItem;
    }

    @Override
    public boolean onClose() {
        fragment.updateMenuVisibility(menu, menuItem);
        // False lets the SearchView do its default close, clearing the query and collapsing.
        return false;
    }
}
