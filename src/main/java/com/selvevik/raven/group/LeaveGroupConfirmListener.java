/*
 * On confirmation, shows a "leaving" progress dialog on the profile activity, then asks the client
 * to leave the group identified by the activity's groupId.
 */
package com.selvevik.raven.group;

import android.content.DialogInterface;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;

class LeaveGroupConfirmListener implements android.content.DialogInterface.OnClickListener {
    final LeaveGroupClickListener owner;

    LeaveGroupConfirmListener(LeaveGroupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.showProgressDialog(R.string.leaving);
        MessengerApplication.getInstance().getBmsClient().leaveGroup(owner.activity.groupId);
    }
}
