package com.selvevik.raven.util;

import android.support.v7.a.u;
import android.view.View;

import com.selvevik.raven.R;
import com.selvevik.raven.model.ContactConversationListItem;

/**
 * A long press asks for confirmation first. Deletion runs only from the dialog's delete button,
 * never directly on the long press.
 */
class DeleteLongClickListener implements View.OnLongClickListener {
    final ConversationAdapter adapter;
    final ContactConversationListItem conversation;

    DeleteLongClickListener(ConversationAdapter adapter, ContactConversationListItem conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public boolean onLongClick(View view) {
        u builder = new u(adapter.fragment.l(), R.style.AlertDialogStyle);

        builder.b(R.string.delete_conversation)
                .a(R.string.delete, new DeleteConfirmListener(this)).b()
                .show();

        return true; // else returning false will emit a click event. so this line is important!!
    }
}
