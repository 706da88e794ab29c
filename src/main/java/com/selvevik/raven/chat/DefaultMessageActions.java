/*
 * Carries out the message menu actions for a ChatFragment: copying text to the clipboard,
 * forwarding, opening message details, confirming deletion and resending. Each override except
 * copy first calls the empty base method. Each then uses the owning fragment for its context, and
 * some also use its group flag or message list. Deletion only shows a dialog; the delete itself
 * runs in DeleteConfirmListener when the positive button is pressed.
 */
package com.selvevik.raven.chat;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.messagedetail.MessageDetailActivity;
import com.selvevik.raven.messagedetail.MessageDetailGroupActivity;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.model.chat.VideoMessage;
import com.selvevik.raven.service.UploadService;

/**
 * The Default behaviours of Message Actions
 */
class DefaultMessageActions extends MessageActions {

    final ChatFragment owner;

    DefaultMessageActions(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    void copy(Message message) {
        // Callers must pass a TextMessage, or the cast fails; of the menus shown, only the text
        // long-click menu sets the copy bit.
        TextMessage textMessage = (TextMessage) message;
        // From Honeycomb on, the content ClipboardManager receives a plain-text ClipData whose
        // label is the text itself; older versions use the text ClipboardManager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    owner.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(textMessage.getText(),
                    textMessage.getText());
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) owner.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textMessage.getText());
        }
        Toast.makeText(owner.getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    @Override
    void forward(Message message) {
        super.forward(message);
        ForwardMessageActivity.start(owner.getContext(), message);
    }

    @Override
    void showInfo(Message message) {
        super.showInfo(message);
        // Group lounges open the group detail screen; both screens take the lounge id and the
        // message id.
        if(owner.groupEnabled) {
            MessageDetailGroupActivity.start(owner.getContext(), message.getLoungeId(), message.getMessageId());
        } else {
            MessageDetailActivity.start(owner.getContext(), message.getLoungeId(), message.getMessageId());
        }
    }

    @Override
    void delete(Message message) {
        super.delete(message);
        String msg;
        // Deleting your own message shows the plain prompt; for other senders the prompt names
        // them by alias, or by raw sender id when no alias is found.
        if(MessengerApplication.getInstance().getUserData().getUserId().equals(message.getSenderId())) {
            msg = owner.getString(R.string.delete_message);
        } else {
            String senderName = MessengerApplication.getInstance().getDataManager().getContactsDao()
                        .getAliasByContact(message.getSenderId());
            if(senderName == null) senderName = message.getSenderId();
            msg = owner.getString(R.string.delete_message_from, senderName);
        }

        // Cancel has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(owner.getContext()).setMessage(msg).setPositiveButton(R.string.delete,
                new DeleteConfirmListener(this, message))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    void resend(Message message) {
        super.resend(message);
        // The resending status goes both to the message table and to the in-memory object, so they
        // agree before the row is refreshed.
        MessengerApplication.getInstance().getDataManager().getMessageTable().updateStatus(message.getMessageId(), message.getLoungeId(), Message.STATUS_RESENDING);
        message.setStatus(Message.STATUS_RESENDING);

        if(message instanceof VideoMessage) {
            VideoMessage videoMessage = (VideoMessage) message;
            // The row is refreshed so the list shows the new status before the upload begins.
            owner.getMessageList().refreshMessage(message.messageId);
            // Media messages are uploaded again from their stored path through UploadService;
            // videos pass 4 and images pass 1.
            UploadService.startUpload(videoMessage.getMessageId(), videoMessage.getLoungeId(),
                    videoMessage.getPath().toString(), 4);
        } else if(message instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message;
            // Refresh
            owner.getMessageList().refreshMessage(message.messageId);
            UploadService.startUpload(imageMessage.getMessageId(), imageMessage.getLoungeId(),
                    imageMessage.getPath().toString(), 1);
        } else {
            // Every other type, location included, is sent again directly through the BMS binder,
            // with no row refresh here.
            MessengerApplication.getInstance().getBmsBinder().sendMessage(message, false);
        }
    }
}
