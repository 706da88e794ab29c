/*
 * One-to-one conversation screen keyed by contact id. On each resume it looks up the contact.
 * While none is stored, the toolbar shows the raw id and a preparing warning. Once the contact is
 * found, bindContact fills the toolbar, opens the chat through the BMS client and, given a lounge
 * id, shows the conversation and input. Messages are saved through the client and sent through the
 * binder with the flag false.
 */
package com.selvevik.raven.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.util.ChatUtils;

import java.io.File;

public class PrivateChatActivity extends ChatActivity {
    BroadcastReceiver receiver;
    String contactId;

    public static Intent createIntent(Context context, String contactId, String loungeId,
                                      boolean fromNotification) {
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("contactId", contactId);
        intent.putExtra("loungeId", loungeId);
        intent.putExtra("from_notification", fromNotification);
        return intent;
    }

    public static void startForwarding(Context context, String contactId, String loungeId, Message message) {
        Intent intent = createIntent(context, contactId, loungeId, false);
        intent.putExtra("forwardingMessage", message);
        context.startActivity(intent);
    }

    public static void start(Context context, String contactId, String loungeId) {
        context.startActivity(createIntent(context, contactId, loungeId, false));
    }

    /**
     * Opens a chat from a contact id alone, with no lounge id and no forward, so bindContact takes
     * the lounge id from the contact record.
     */
    public static void start(Context context, String contactId) {
        startForwarding(context, contactId, null, null);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        contactId = extras.getString("contactId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on every resume and unregistered in onPause.
        receiver = new ContactInsertReceiver(this);
        Contact contact = MessengerApplication.getInstance()
                .getDataManager()
                .getContactsDao()
                .getContact(contactId);

        if (contact == null) {
            avatarView.getHierarchy().setPlaceholderImage(ContactUtils.createAvatarFromText(contactId, contactId));
            titleView.setText(contactId);
            showWarning(R.string.preparing);
        } else {
            bindContact(contact);
        }
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause and drops the reference.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        receiver = null;
        super.onPause();
    }

    void bindContact(Contact contact) {
        // With no lounge id from the intent, the contact's stored lounge id is used.
        if (TextUtils.isEmpty(loungeId)) {
            loungeId = contact.loungeId;
        }

        avatarView.getHierarchy().setPlaceholderImage(ContactUtils.createContactAvatar(contact));

        // Only a stored photo path gets the image and a tap listener; otherwise the generated
        // placeholder is all that shows.
        if (contact.profilePhoto != null) {
            Uri uri = Uri.fromFile(new File(contact.profilePhoto));
            avatarView.setImageURI(uri);
            avatarView.setOnClickListener(new PrivateImageClickListener(this, uri));
        }
        titleView.setText(ContactUtils.getDisplayName(contact));

        showPresence(contact);
        toolbar.setOnClickListener(new PrivateProfileClickListener(this, contact));

        // The chat is opened for the contact whether or not a lounge id is known yet, and
        // PrivateChatLoadCallback receives the result.
        MessengerApplication.getInstance().getBmsClient().openChat(contactId,
                new PrivateChatLoadCallback(this, contact));

        // With a lounge id, the conversation, the input and the pending forward follow. Without
        // one, only the preparing warning shows and the forward stays pending.
        if (!TextUtils.isEmpty(loungeId)) {
            showFragment(false);
            setupInput();
            sendPendingForward();
        } else {
            showWarning(R.string.preparing);
        }
    }

    void showPresence(Contact contact) {
        // Online takes priority; a lastSeen of 0 clears the subtitle, and any other value is
        // formatted into the last seen string.
        if (contact.isOnline) {
            subtitleView.setText(R.string.online);
        } else if (contact.lastSeen == 0) {
            subtitleView.setText("");
        } else {
            subtitleView.setText(getString(R.string.last_seen, ChatUtils.formatTime(contact.lastSeen)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_clear:
                // Clearing asks for confirmation first; only the positive button acts, through
                // PrivateMuteDialogListener.
                new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                        .setMessage(R.string.clear_conversation_q)
                        .setPositiveButton(R.string.action_clear, new PrivateMuteDialogListener(this))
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
        // false marks a private send, the counterpart of GroupChatActivity's true.
        MessengerApplication.getInstance().getBmsBinder().sendMessage(message, false);
    }

    @Override
    protected void addMessage(Message message) {
        MessengerApplication.getInstance().getBmsClient().saveMessage(message, false);
    }
}
