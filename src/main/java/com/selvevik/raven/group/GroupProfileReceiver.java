/*
 * Lets GroupProfileActivity react to join and failed-leave broadcasts for the group it shows. It
 * registers itself for both actions in its constructor; events for other lounges are ignored.
 */
package com.selvevik.raven.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

class GroupProfileReceiver extends BroadcastReceiver {

    final GroupProfileActivity activity;

    public GroupProfileReceiver(GroupProfileActivity activity) {
        this.activity = activity;

        // Registration happens on construction, so the receiver is live as soon as it is created.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_JOIN"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_LEFT"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A successful leave is not handled here; only a leave broadcast whose success extra is
        // false reaches the activity.
        switch (intent.getAction()) {
            case "com.selvevik.raven.GROUP_JOIN":
                String loungeId = intent.getStringExtra("loungeId");
                if (activity.loungeId.equals(loungeId)) {
                    activity.onGroupJoined();
                }
                break;
            case "com.selvevik.raven.GROUP_LEFT":
                if (!intent.getBooleanExtra("success", false)) {
                    // loungeId was declared in the first case; a switch body is one scope, so this
                    // case assigns to it without declaring it again.
                    loungeId = intent.getStringExtra("loungeId");
                    if (activity.loungeId.equals(loungeId)) {
                        activity.onLeaveGroupFailed();
                    }
                }
                break;
        }
    }
}
