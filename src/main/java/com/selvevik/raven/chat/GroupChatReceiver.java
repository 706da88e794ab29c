/*
 * Rebinds a group chat screen when a local GROUP_JOIN or GROUP_UPDATE broadcast names its lounge.
 * The constructor registers for both actions, and both are handled the same way.
 */
package com.selvevik.raven.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

class GroupChatReceiver extends BroadcastReceiver {

    final GroupChatActivity activity;

    public GroupChatReceiver(GroupChatActivity activity) {
        this.activity = activity;
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_JOIN"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_UPDATE"));

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays null for any other action, so the check below fails and nothing happens.
        String loungeId = null;
        switch (intent.getAction()) {
            case "com.selvevik.raven.GROUP_JOIN":
                loungeId = intent.getStringExtra("loungeId");
                break;
            case "com.selvevik.raven.GROUP_UPDATE":
                loungeId = intent.getStringExtra("loungeId");
                break;
        }
        // Calling equals on activity.loungeId lets a null extra simply fail the match.
        if(activity.loungeId.equals(loungeId)) {
            activity.bindGroup();
        }
    }
}
