/*
 * When the search view opens, hides every other menu item so only the search item is left. It uses
 * the menu and item captured when the menu was created.
 */
package com.selvevik.raven.util;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final ConversationListFragment fragment;
    final Menu menu;
    final MenuItem menuItem;

    SearchClickListener(ConversationListFragment fragment, Menu menu, MenuItem menuItem) {
        this.fragment = fragment;
        this.menu = menu;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        fragment.showOnlyItem(menu, menuItem);
    }
}
