/*
 * On a long press in normal mode, asks for confirmation in a dialog built on the fragment's
 * activity. Only the positive button acts, through DeleteConfirmListener, which reads this
 * listener's conversation.
 */
package com.selvevik.raven.util;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selvevik.raven.R;
import com.selvevik.raven.model.ContactConversationListItem;

class DeleteLongClickListener implements View.OnLongClickListener {
    final ConversationAdapter adapter;
    final ContactConversationListItem conversation;

    DeleteLongClickListener(ConversationAdapter adapter, ContactConversationListItem conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.getActivity(), R.style.AlertDialogStyle);

        // No negative button is set, so dismissing the dialog deletes nothing.
        builder.setMessage(R.string.delete_conversation)
                .setPositiveButton(R.string.delete, new DeleteConfirmListener(this)).create()
                .show();

        return true; // else returning false will emit a click event. so this line is important!!
    }
}
