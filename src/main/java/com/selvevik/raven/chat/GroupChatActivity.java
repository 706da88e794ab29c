/*
 * Group conversation screen. On each resume it reloads the group record, decides from the join
 * status what the screen shows, and fills the toolbar with avatar, name and member list. Messages
 * are saved through the application's BMS client and sent through its binder with the flag true. A
 * receiver is created on resume and unregistered on pause.
 */
package com.selvevik.raven.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.group.GroupMemberInfo;
import com.selvevik.raven.model.group.GroupSummary;

import java.io.File;
import java.util.List;

public class GroupChatActivity extends ChatActivity {
    private BroadcastReceiver receiver;
    GroupSummary group;

    /**
     * The group id is stored as loungeId, the key ChatActivity reads.
     */
    public static Intent createIntent(Context context, String groupId, boolean fromNotification) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("loungeId", groupId);
        intent.putExtra("from_notification", fromNotification);
        return intent;
    }

    /**
     * The message goes under forwardingMessage; bindGroup sends it only when the join status is 0.
     */
    public static void startForwarding(Context context, String groupId, Message message) {
        Intent intent = createIntent(context, groupId, false);
        intent.putExtra("forwardingMessage", message);
        context.startActivity(intent);
    }

    public static void start(Context context, String groupId) {
        context.startActivity(createIntent(context, groupId, false));
    }

    @Override
    protected void onResume() {
        super.onResume();

        receiver = new GroupChatReceiver(this);
        // Rebinding on every resume picks up join status or membership changes made while the
        // screen was paused.
        bindGroup();
    }

    final void bindGroup() {
        group = MessengerApplication
                .getInstance()
                .getDataManager()
                .getGroupDao()
                .getGroup(loungeId);

        // group must be non-null here. Status 0 shows input and sends a pending forward, 1 shows
        // the conversation alone, and -2, 2, 3 and 4 show the conversation with a warning in place
        // of input. Any other value leaves both the content and the bottom bar as they were.
        switch (group.joinStatus) {
            case -2:
                showFragment(true);
                showWarning(R.string.joining);
                break;
            case 0:
                showFragment(true);
                setupInput();
                sendPendingForward();
                break;
            case 1:
                showFragment(true);
                break;
            case 2:
                showFragment(true);
                showWarning(R.string.you_cant_send_messages_to_this_group_because_you_rejected_the_invitation);
                break;
            case 3:
                showFragment(true);
                showWarning(R.string.you_cant_send_messages_to_this_group_because_you_left_the_group);
                break;
            case 4:
                showFragment(true);
                showWarning(R.string.you_cant_send_messages_to_this_group_because_you_are_removed_from_the_group);
                break;
        }

        // The generated placeholder sits under the photo and is all that shows when the group has
        // none.
        avatarView.getHierarchy().setPlaceholderImage(ContactUtils.createGroupAvatar(group));

        // photo is read as a local file path. The click listener is attached only when a
        // picture exists.
        if (group.photo != null) {
            Uri uri = Uri.fromFile(new File(group.photo));
            avatarView.setImageURI(uri);
            avatarView.setOnClickListener(new GroupImageClickListener(this, uri));
        }
        titleView.setText(group.groupName);

        List<GroupMemberInfo> members = MessengerApplication
                .getInstance()
                .getDataManager()
                .getParticipantDao()
                .getParticipantContacts(loungeId);

        // Builds a comma-separated list: members A, B and C give "A, B, C". No separator follows
        // the last name, and an empty list leaves the subtitle blank.
        String result = "";

        for (int i = 0; i < members.size(); i++) {
            GroupMemberInfo info = members.get(i);
            result += ContactUtils.getGroupMemberFallbackName(info);
            if (i != members.size() - 1) {
                result += ", ";
            }
        }

        subtitleView.setText(result);
        toolbar.setOnClickListener(new GroupProfileClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver made in onResume and drops the reference.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_clear:
                // Clearing asks for confirmation first; only the positive button acts, through
                // GroupMuteDialogListener.
                new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                        .setMessage(R.string.clear_conversation_q)
                        .setPositiveButton(R.string.action_clear, new GroupMuteDialogListener(this))
                        .create()
                        .show();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void sendMessage(Message message) {
        // true marks a group send; PrivateChatActivity passes false.
        MessengerApplication.getInstance().getBmsBinder().sendMessage(message, true);
    }

    @Override
    protected void addMessage(Message message) {
        // Same group flag for saving, matching sendMessage.
        MessengerApplication.getInstance().getBmsClient().saveMessage(message, true);
    }
}
