/*
 * Tapping this view asks the user to confirm clearing the group's conversation; only the positive
 * button is wired, to ClearConversationConfirmListener, which does the clearing.
 */
package com.selvevik.raven.group;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selvevik.raven.R;

class ClearConversationClickListener implements View.OnClickListener {
    /**
     * Kept so the confirm listener can read groupId through it.
     */
    final GroupProfileActivity activity;

    ClearConversationClickListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        (new AlertDialog.Builder(activity, R.style.AlertDialogStyle)).setMessage(R.string.clear_conversation_q).setPositiveButton(R.string.action_clear, new ClearConversationConfirmListener(this)).create().show();
    }
}
