/*
 * Watches the group conversation store for MainActivity. On each reset it casts the warehouse to
 * GroupConversationDataSource and shows its unread count as the group badge; the ready event is
 * ignored.
 */
package com.selvevik.raven;

import com.selvevik.raven.group.GroupConversationDataSource;

import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;

class MainGroupListener implements WarehouseObserver {
    final MainActivity activity;

    MainGroupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWarehouseReady(Warehouse warehouse) {
    }

    @Override
    public void onWarehouseReset(Warehouse warehouse) {
        activity.setGroupBadge(((GroupConversationDataSource) warehouse).countUnread());
    }
}
