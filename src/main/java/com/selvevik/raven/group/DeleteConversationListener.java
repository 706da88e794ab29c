/*
 * Long-pressing a conversation row opens a confirmation dialog. Its positive button hands this
 * listener to ConfirmDeleteListener, which reads groupItem to delete that conversation.
 */
package com.selvevik.raven.group;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selvevik.raven.R;
import com.selvevik.raven.model.group.GroupChatItem;

class DeleteConversationListener implements View.OnLongClickListener {
    final GroupConversationAdapter adapter;
    final GroupChatItem groupItem;

    DeleteConversationListener(GroupConversationAdapter adapter, GroupChatItem groupChatItem) {
        this.adapter = adapter;
        groupItem = groupChatItem;
    }

    @Override
    public boolean onLongClick(View view) {
        (new AlertDialog.Builder(adapter.fragment.getActivity(), R.style.AlertDialogStyle)).setMessage(R.string.delete_conversation).setPositiveButton(R.string.delete, new ConfirmDeleteListener(this)).create().show();
        // Returning true consumes the long press, so no plain click fires after it.
        return true;
    }
}
