/*
 * Watches the conversation list store for MainActivity. On each reset it casts the warehouse to
 * ConversationList and shows its unread count as the chat badge; the ready event is ignored.
 */
package com.selvevik.raven;

import com.selvevik.raven.util.ConversationList;

import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;

class MainCategoryListener implements WarehouseObserver {
    final MainActivity activity;

    MainCategoryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWarehouseReady(Warehouse warehouse) {
    }

    @Override
    public void onWarehouseReset(Warehouse warehouse) {
        activity.setChatBadge(((ConversationList) warehouse).getUnreadCount());
    }
}
