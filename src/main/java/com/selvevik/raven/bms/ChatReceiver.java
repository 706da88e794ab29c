package com.selvevik.raven.bms;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.group.GroupCreationModel;
import com.selvevik.raven.api.RequestBuilder;
import com.selvevik.raven.notification.AlertHelper;
import com.selvevik.raven.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

import pelmelin.core.list.ItemList;
import pelmelin.core.list.ListReceiver;

/**
 * Receives in-process chat broadcasts and routes them to open conversation lists and to the
 * app's conversation list and group manager. It also issues chat and group requests.
 */
public class ChatReceiver extends ListReceiver<Message> {
    Context context;

    /**
     * Maps a chat id to every listener waiting for its lounge info. While a key is present, a
     * chat/withUser request for it is in flight and new listeners only join the list.
     * ChatLoadFailCallback removes the key when that request errors.
     */
    public HashMap<String, List<LoungeStatusCallback>> pendingCallbacks;

    /**
     * Each registerReceiver call adds one action filter for this same receiver. An action dropped
     * from this list never reaches onReceive.
     */
    public ChatReceiver(Context context) {
        this.context = context;
        pendingCallbacks = new HashMap<>();

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(this , new IntentFilter("com.selvevik.raven.LOUNGE_MESSAGE"));
        manager.registerReceiver(this , new IntentFilter("com.selvevik.raven.LOUNGE_MESSAGE_STATUS"));
        manager.registerReceiver(this , new IntentFilter("com.selvevik.raven.LOUNGE_MESSAGE_UNREAD_COUNT"));
        manager.registerReceiver(this , new IntentFilter("com.selvevik.raven.BMS_CONNECT"));

        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.CONTACT_UPDATE"));

        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_CREATE"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_UNREAD_COUNT_CHANGED"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_INVITE"));

        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.service.UPLOAD"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.service.UPLOAD.PROGRESS"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.service.DOWNLOAD"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.service.DOWNLOAD.PROGRESS"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.service.COMPRESS.PROGRESS"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (intent.getAction()){
            case "com.selvevik.raven.service.UPLOAD.PROGRESS":
            case "com.selvevik.raven.service.DOWNLOAD.PROGRESS":
                int percentage = intent.getExtras().getInt("percentage");
                String chatId = intent.getExtras().getString("loungeId");
                String messageId = intent.getExtras().getString("messageId");
                int type = intent.getExtras().getInt("type");
                // getConversation returns null when no list exists for the lounge, so progress for
                // a lounge with no open list is dropped and storage is not touched.
                ChatMessageList conversationThread = getConversation(chatId);
                if(conversationThread != null) {
                    // Type 4 goes to the transcode-progress updater, and any other type goes to
                    // the image-progress updater.
                    if(type == 4)
                        conversationThread.updateVideoTranscodeProgress(messageId, percentage);
                    else
                        conversationThread.updateImageProgress(messageId, percentage);
                }
                break;
            case "com.selvevik.raven.service.COMPRESS.PROGRESS":
                percentage = intent.getExtras().getInt("percentage");
                chatId = intent.getExtras().getString("loungeId");
                messageId = intent.getExtras().getString("messageId");
                ChatMessageList chatMessageList = getConversation(chatId);
                if(chatMessageList != null) {
                    // Compression progress is halved with integer division before display, e.g. 80
                    // becomes 40 and 5 becomes 2.
                    chatMessageList.updateVideoProgress(messageId, percentage/2);
                }
                break;
            case "com.selvevik.raven.service.UPLOAD":
                String fileUrl = intent.getExtras().getString("url");
                String imageUrl = intent.getExtras().getString("thumbnail");
                chatId = intent.getExtras().getString("loungeId");
                messageId = intent.getExtras().getString("messageId");
                int mode = intent.getExtras().getInt("type");
                // When both URLs are null, the upload is treated as failed. The stored row is set
                // to STATUS_ERROR, an open list gets progress -1, and the failure is logged with
                // the same type extra that is used as mode.
                if(fileUrl == null && imageUrl == null) {
                    MessengerApplication.getInstance().getDataManager().getMessageTable()
                            .updateStatus(messageId, chatId, Message.STATUS_ERROR);

                    conversationThread = getConversation(chatId);
                    if(conversationThread != null) {
                        conversationThread.updateImageProgress(messageId, -1);
                    }

                    Message failed = MessengerApplication
                            .getInstance().getDataManager().getMessageTable()
                            .getMessage(chatId, messageId);

                    MessageAnalytics.logUploadFailure(failed, mode);
                    break;
                }
                // The message stored under this id must be an ImageMessage for the cast to hold.
                // Its path and thumbnail are replaced with the uploaded URLs before it is sent
                // over BMS.
                ImageMessage message = (ImageMessage) MessengerApplication
                        .getInstance().getDataManager().getMessageTable()
                        .getMessage(chatId, messageId);
                message.setPath(Uri.parse(fileUrl));
                message.setThumbnailPath(imageUrl);
                // mode is passed as the analytics source. The id already carries its prefix from
                // saveMessage, so passing false does not change it.
                MessengerApplication.getInstance().getBmsBinder().sendMessage(message, false, mode);

                break;
            case "com.selvevik.raven.service.DOWNLOAD":
                Log.d("Download service", "post broadcast");
                chatId = intent.getExtras().getString("loungeId");
                messageId = intent.getExtras().getString("messageId");
                conversationThread = getConversation(chatId);

                if(conversationThread != null) {
                    // Only an open list is asked to reload the finished message; lounges with no
                    // open list are skipped.
                    conversationThread.reloadMessage(messageId);
                }
                break;
            case "com.selvevik.raven.LOUNGE_MESSAGE":
                Message messagePayload = intent.getParcelableExtra("loungeMessage");
                // bulk defaults to false, so a broadcast without it may play an alert and show a
                // notification in notifyMessage.
                boolean bulk =  intent.getBooleanExtra("bulk", false);
                notifyMessage(messagePayload, bulk);
                break;
            case "com.selvevik.raven.LOUNGE_MESSAGE_STATUS":
                conversationThread = getConversation(intent.getStringExtra("loungeId"));
                if(conversationThread != null) {
                    // Status and timestamp default to 0 when the extras are absent.
                    conversationThread.updateMessageStatus(intent.getStringExtra("loungeMessageId"),
                            intent.getIntExtra("loungeMessageStatus", 0),
                            intent.getLongExtra("loungeMessageStatusTimeStamp", 0));
                }

                // Both lists are refreshed even when no conversation list is open for the lounge.
                MessengerApplication.getInstance().getConversationList().refresh();
                MessengerApplication.getInstance().getGroupManager().refresh();
                break;
            case "com.selvevik.raven.LOUNGE_MESSAGE_UNREAD_COUNT":
            case "com.selvevik.raven.BMS_CONNECT":
                MessengerApplication.getInstance().getConversationList().refresh();
                MessengerApplication.getInstance().getGroupManager().refresh();
                break;

            case "com.selvevik.raven.GROUP_CREATE":
                MessengerApplication.getInstance().getGroupManager().refresh();
                break;

            case "com.selvevik.raven.GROUP_UNREAD_COUNT_CHANGED":
                MessengerApplication.getInstance().getGroupManager().refresh();
                break;

            case "com.selvevik.raven.GROUP_INVITE":
                // Only an invite whose contactId equals the current user's id refreshes groups.
                // getUserId() must be non-null for the equals call.
                if(MessengerApplication.getInstance().getUserData().getUserId().equals(intent.getStringExtra("contactId")))
                    MessengerApplication.getInstance().getGroupManager().refresh();

                break;
        }
    }

    @Override
    protected ItemList createList(String id) {
        // Routes list creation to createConversation, which keeps the ChatMessageList casts in
        // getConversation and getConversationUnchecked valid for lists built here.
        return createConversation(id);
    }

    public ChatMessageList getConversation(String chatId) {
        // Returns null when no list has been created for chatId, and callers check for that.
        return (ChatMessageList) super.getList(chatId);
    }

    public ChatMessageList getConversationUnchecked(String chatId) {
        // Unlike getConversation, this creates the list through createList when none exists, so
        // the result is not null for a missing id.
        return (ChatMessageList) super.getOrCreateList(chatId);
    }

    /**
     * Messages reach a lounge only over BMS, so loading more of them means asking the server for
     * what waits there (a sync of all lounges).
     */
    public void loadChat(String chatId) {
        MessageSender sender = MessengerApplication.getInstance().getBmsBinder();
        // With no binder available, the call does nothing.
        if (sender != null) {
            sender.sync();
        }
    }

    protected ChatMessageList createConversation(String chatId) {
        return new ChatMessageList(chatId);
    }

    public void openChat(String chatId, LoungeStatusCallback listener){
        // The first caller for a chat id creates the listener list and issues the single request;
        // later callers just append until the key is removed. Spaces are stripped only from the
        // withId sent to the server, e.g. "ab cd" is sent as "abcd", while the map key and both
        // callbacks keep the original id.
        if (pendingCallbacks.containsKey(chatId))
            pendingCallbacks.get(chatId).add(listener);
        else {
            List<LoungeStatusCallback> listen = new ArrayList<>();
            listen.add(listener);
            pendingCallbacks.put(chatId, listen);

            Map<String, String> map = new HashMap<>();
            map.put("withId", chatId.replace(" ", ""));

            RequestBuilder.builderFor(this, "chat/withUser")
                    .withParams(map)
                    .withListener(new LoungeInfoResponse(this, chatId))
                    .withErrorListener(new ChatLoadFailCallback(this, chatId))
                    .post();
        }
    }

    public void createGroup(GroupCreationModel group){
        // Member names go out as a JSON array string, e.g. ["a","b"].
        JSONArray contact = new JSONArray();
        for(String member : group.getMemberNames()){
            contact.put(member);
        }
        Map<String, String> data = new HashMap<>();
        data.put("title", group.getGroupName());
        data.put("contacts", contact.toString());

        // temporary lounge ID
        String tempLoungeId =  UUID.randomUUID().toString();

        DatabaseHelper dataManager  = MessengerApplication.getInstance().getDataManager();
        // Times are the current milliseconds times 1,000,000, as in MessageFactory.initMessage,
        // e.g. 1,234 ms becomes 1,234,000,000.
        GroupHelper.saveGroup(tempLoungeId,group.getGroupName(),null,null,
                MessengerApplication.getInstance().getUserData().getUserId(),
                System.currentTimeMillis() * 1000000,-1);
            dataManager.getGroupDao().setLastMessageEmpty(tempLoungeId,
                    System.currentTimeMillis() * 1000000);

        MessengerApplication.getInstance().getGroupManager().refresh();

        RequestBuilder.builderFor(this, "group/create")
                .withListener(new GroupCreateResponse(this,group, tempLoungeId))
                .withErrorListener(new GroupCreateFailure(this))
                .withParams(data).
                post();

    }

    public void addMemberToGroup(String loungeId, String contactId){
        Map<String, String> data = new HashMap<>();
        JSONArray users = new JSONArray();
        // A single contact id is wrapped in a one-element JSON array, the same "users" format
        // kickMember sends.
        users.put(contactId);
        data.put("loungeId", loungeId);
        data.put("users", users.toString());
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "group/add")
                .withParams(data)
                .withListener(new AddPersonResponse(this))
                .withErrorListener(new AddPersonFailure(this))
                .post();

    }

    public void changeMemberRole(String loungeId, String userId, int role){
        Map<String, String> data  = new HashMap<>();
        data.put("loungeId", loungeId);
        data.put("userId", userId);
        // The role is sent as its decimal string, e.g. 2 becomes "2".
        data.put("newRole", String.valueOf(role));
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "group/changeRole")
                .withParams(data)
                .withListener(new RoleChangeResponse(this))
                .withErrorListener(new RoleChangeFailure(this))
                .post();
    }

    public void kickMember(String loungeId, String memberId){
        Map<String, String> data = new HashMap<>();
        JSONArray kickMember = new JSONArray();
        kickMember.put(memberId);
        data.put("loungeId", loungeId);
        data.put("users", kickMember.toString());
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "group/kick")
                .withParams(data)
                .withListener(new KickResultCallback(this))
                .withErrorListener(new KickFailure(this))
                .post();

    }

    public void leaveGroup(String loungeId){
        Map<String, String> data = new HashMap<>();

        data.put("loungeId", loungeId);

        // A request error and a reply without success both end in sendGroupLeftFailure, through
        // LeaveFailCallback and LeaveResultCallback respectively.
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "group/leave")
                .withParams(data)
                .withListener(new LeaveResultCallback(this, loungeId))
                .withErrorListener(new LeaveFailCallback(this, loungeId))
                .post();
    }

    public void acceptGroupInvite(String loungeId){
        // The join status is written locally before the request goes out. The response and failure
        // callbacks both get loungeId to act on the outcome.
        GroupHelper.updateJoinStatus(loungeId, -2);
        Map<String, String> data = new HashMap<>();
        data.put("loungeId", loungeId);
        RequestBuilder.builderFor(this, "group/accept")
                .withParams(data)
                .withListener(new AcceptInvitationResponse(this, loungeId))
                .withErrorListener(new AcceptInvitationFailure(this, loungeId))
                .post();
    }

    public void rejectGroupInvite(String loungeId){
        // As in acceptGroupInvite, the local join status is set before the request is posted.
        GroupHelper.updateJoinStatus(loungeId, 2);
        Map<String, String> data = new HashMap<>();
        data.put("loungeId", loungeId);
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "group/reject")
                .withParams(data)
                .withListener(new RejectInvitationResponse(this, loungeId))
                .withErrorListener(new RejectInvitationFailure(this, loungeId))
                .post();
    }

    /**
     * With an open list, the message is added, an alert plays for a non-bulk message from another
     * user, and an active list suppresses the notification. With no open list, the notification is
     * shown unless the load is bulk. Example: a bulk message for a lounge whose list is open but
     * not active is added without an alert and still notifies.
     */
    private void notifyMessage(Message message, boolean bulkLoad) {
        boolean showNotification = true;
        ChatMessageList conversationThread = getConversation(message.getLoungeId());
        if(conversationThread != null) {
            if(!bulkLoad && !message.getSenderId().equals(MessengerApplication.getInstance().getUserData().getUserId())) {
                // Inside this branch the sender differs from the current user, so playAlert always
                // receives false.
                AlertHelper.playAlert(message.getSenderId().equals(MessengerApplication.getInstance().getUserData().getUserId()));
            }

            conversationThread.addMessage(message);
            if(conversationThread.isActive())
                showNotification = false;
        } else {
            if(bulkLoad)
                showNotification = false;
        }
        if(showNotification) {
            try {
                // A notification error is logged and does not prevent the refreshes below.
                NotificationHelper.showSocketNotification(MessengerApplication.getInstance(), message);
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }

        }
        MessengerApplication.getInstance().getConversationList().refresh();
        MessengerApplication.getInstance().getGroupManager().refresh();
    }

    public void saveMessage(Message message, boolean isGroup) {
        // Stores a locally created message. The id is prefixed first so the inserted row, the
        // last-message preview and the open list all use the same id.
        Message.prefixMessageId(message, isGroup);

        DatabaseHelper dataManager = MessengerApplication.getInstance().getDataManager();

        dataManager.getMessageTable().insertMessage(message);

        String preview = MessageFactory.getPreviewText(message);

        // The group row gets the preview only when the contacts update returns false.
        if (!dataManager.getContactsDao().updateLastMessageClearUnread(message.getLoungeId(), preview, message.getTime(),
                message.getType(), message.getStatus(), message.getMessageId(), message.getSenderId()))
            dataManager.getGroupDao().updateLastMessageClearUnread(message.getLoungeId(), preview, message.getTime(),
                    message.getType(), message.getStatus(), message.getMessageId(), message.getSenderId());

        // bulkLoad is false here, so a list that is open but not active still leads to a
        // notification.
        notifyMessage(message, false);
    }

    public void clearConversation(String loungeId, boolean isGroup) {
        if(isGroup) {
            MessageAnalytics.sendEvent("ConversationClear_Success", "GroupConversation");
            // Removes the group or conversation entry itself, whereas clearConversationContent
            // only hides it. Both then erase messages, statuses and files.
            MessengerApplication.getInstance().getGroupManager().removeGroup(loungeId);
        } else {
            MessageAnalytics.sendEvent("ConversationClear_Success", "PrivateConversation");
            MessengerApplication.getInstance().getConversationList().deleteConversation(loungeId);
        }

        removeConversationData(loungeId);
    }

    public void clearConversationContent(String loungeId, boolean isGroup) {
        if(isGroup) {
            MessageAnalytics.sendEvent("ConversationClear_Success", "GroupContent");
            MessengerApplication.getInstance().getGroupManager().hideGroup(loungeId);
        } else {
            MessageAnalytics.sendEvent("ConversationClear_Success", "PrivateContent");
            MessengerApplication.getInstance().getConversationList().hideConversation(loungeId);
        }

        removeConversationData(loungeId);
    }


    private void removeConversationData(String loungeId) {
        // Every result of getTypedMessages is cast to ImageMessage, so it must return only
        // image-like messages or the loop throws. Files are deleted before the rows so their paths
        // can still be read.
        List<Message> messageList = MessengerApplication.getInstance().getDataManager()
                .getMessageTable()
                .getTypedMessages(loungeId);
        for(Message message : messageList) {
            deleteImageFiles((ImageMessage) message);
        }
        // Message rows and their status rows are both removed by lounge id.
        MessengerApplication.getInstance().getDataManager().getMessageTable().deleteByLounge(loungeId);
        MessengerApplication.getInstance().getDataManager().getMessageStatusTable().deleteByLounge(loungeId);

        ChatMessageList chatMessageList = getConversation(loungeId);
        // Any open list is emptied to match the cleared storage.
        if(chatMessageList != null) {
            chatMessageList.clearMessages();
        }
    }

    public void deleteMessage(String loungeId, String loungeMessageId) {
        // message must be non-null, because getType() is called in the catch as well as in the
        // try.
        Message message = MessengerApplication.getInstance().getDataManager().getMessageTable()
                .getMessage(loungeId, loungeMessageId);

        try {
            // Only video and image messages have files to delete, and both are cast to
            // ImageMessage.
            if (message.getType() == Message.MESSAGE_TYPE_VIDEO || message.getType() == Message.MESSAGE_TYPE_IMAGE) {
                deleteImageFiles((ImageMessage) message);
            }
            MessengerApplication.getInstance().getDataManager().getMessageTable().deleteMessage(loungeMessageId, loungeId);
            MessengerApplication.getInstance().getDataManager().getMessageStatusTable().deleteByMessageAndLounge(loungeMessageId, loungeId);
            MessageAnalytics.logDeleteResult(true, message.getType());
        } catch (Exception e) {
            // A failure in file or row deletion is logged and reported as false, but the message
            // is still removed from an open list below.
            Crashlytics.logException(e);
            MessageAnalytics.logDeleteResult(false, message.getType());
        }

        ChatMessageList chatMessageList = getConversation(loungeId);
        if(chatMessageList != null) {
            chatMessageList.removeMessage(loungeMessageId);
        }
    }

    /**
     * Deletes both the media file and the thumbnail. The results are only logged, and getThumbnailPath
     * must return a parseable string.
     */
    private static void deleteImageFiles(ImageMessage message) {

        boolean fileDelete = FileUtils.deleteFile(message.getPath().getPath());
        Log.d("DELETE URI", message.messageId + " : " + fileDelete);
        boolean thumbDelete = FileUtils.deleteFile(Uri.parse(message.getThumbnailPath()).getPath());
        Log.d("DELETE URI", message.messageId + " : " + thumbDelete);
    }
}
