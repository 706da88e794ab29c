/*
 * Asks the user to confirm leaving the group. Only the positive button is wired, to
 * LeaveGroupConfirmListener, which reads this listener's activity to carry out the leave.
 */
package com.selvevik.raven.group;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selvevik.raven.R;

class LeaveGroupClickListener implements View.OnClickListener {
    final GroupProfileActivity activity;

    LeaveGroupClickListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        (new AlertDialog.Builder(activity, R.style.AlertDialogStyle)).setMessage(R.string.leave_group_q).setPositiveButton(R.string.leave, new LeaveGroupConfirmListener(this)).create().show();
    }
}
