/*
 * Feeds a chat's messages to a RecyclerView through seven delegates registered in the constructor,
 * and can add an invitation row as the adapter's header. The delegates, the invitation listeners
 * and this adapter all read chat state through the shared fragment field: group flags, lounge id,
 * message list, action set and activity. The join listener hides the header and sends its reply at
 * once. The reject path does the same only after a confirmation dialog.
 */
package com.selvevik.raven.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.Message;
import pelmelin.core.adapter.DelegationAdapter;
import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;

public class ChatAdapter extends DelegationAdapter<Message> {

    /**
     * Owner of this list, shared by every delegate and listener created here; final, so it is
     * never replaced.
     */
    final ChatFragment fragment;

    /**
     * The set of delegates is fixed here. The header is shown only when groupEnabled is true and
     * group.joinStatus is 1. When groupEnabled is false, group is never read.
     */
    public ChatAdapter(ChatFragment fragment, Warehouse w) {
        super(w);
        this.fragment = fragment;
        addDelegate(new TextBubbleAdapter(this));
        addDelegate(new TextDelegate(this));
        addDelegate(new ImageBubbleDelegate(this));
        addDelegate(new ImageDelegate(this));
        addDelegate(new LocationBubbleAdapter(this));
        addDelegate(new LocationDelegate(this));
        addDelegate(new NotificationDelegate(this));

        // Pending group invitations are shown as a header above the messages
        if (fragment.groupEnabled && fragment.group.joinStatus == 1) {
            setHeaderVisible(true);
        }
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder vh, int vt) {
        super.bindHeaderViewHolder(vh, vt);
        // Runs after the base binding, on each header bind, passing the fixed string "groupInvite"
        // where a message id normally goes.
        GroupHelper.clearUnreadForMessage(fragment.loungeId, "groupInvite");
    }

    @Override
    protected int getDelegateViewType(int i) {
        return super.getDelegateViewType(i);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup p) {
        View v = ViewInflater.inflate(fragment, MessengerApplication.getInstance(), R.layout.item_chat_invite_group, p, false);

        String inviterName;
        // The inviter's stored contact supplies a display name; when no contact is found for
        // inviterId, the raw id is shown instead.
        Contact contact = MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(fragment.group.inviterId);
        if (contact != null) {
            inviterName = ContactUtils.getDisplayName(contact);
        } else {
            inviterName = fragment.group.inviterId;
        }
        ((TextView) v.findViewById(R.id.tv_invite_text)).setText(fragment.getString(R.string.invited_you_to_this_group, inviterName));

        // Text and both button listeners are set once, when the row is created; the header bind
        // override above sets none of them.
        v.findViewById(R.id.btn_join_group).setOnClickListener(new InviteJoinClickListener(this));

        v.findViewById(R.id.btn_reject_invitation).setOnClickListener(new InviteRejectClickListener(this));

        return new InviteViewHolder(this, v);
    }

    @Override
    public void onItemInserted(int position) {
        super.onItemInserted(position);
        // An insert at index 0 scrolls the list back to index 0 so the new item comes into view;
        // the null check skips the scroll while the fragment has no RecyclerView.
        if (position == 0 && fragment.getRecyclerView() != null)
            fragment.getRecyclerView().scrollToPosition(0);
    }

}
