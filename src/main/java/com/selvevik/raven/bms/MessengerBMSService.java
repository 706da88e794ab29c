/*
 * Runs the BMS connector as an Android service and turns what arrives on it into local state.
 * Transmit messages are parsed from JSON. Status reports go to handleStatusUpdate, and anything
 * else becomes a Message for handleIncomingMessage, which stores it, updates the lounge preview,
 * sends a delivery receipt and broadcasts it. Server acks reuse handleStatusUpdate with
 * STATUS_SENT. Domain messages are dispatched by numeric type to group and contact handlers, and
 * type 1 wraps a chat message that re-enters onTransmitMessage. The message table, contacts DAO
 * and group DAO each hold a copy of message status and are updated together.
 */
package com.selvevik.raven.bms;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.broadcast.MessengerBroadcasts;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.group.GroupHelper;
import com.selvevik.raven.api.RequestBuilder;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.LoungeRecord;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.notification.GroupLeaveNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONObject;

import pelmelin.core.bmsconnector.BMSConnectorBinder;
import pelmelin.core.bmsconnector.BMSConnectorService;
import pelmelin.core.bmsconnector.model.BMSAckMessage;
import pelmelin.core.bmsconnector.model.BMSDomainMessage;
import pelmelin.core.bmsconnector.model.BMSSystemMessage;
import pelmelin.core.bmsconnector.model.BMSTransmitMessage;

/**
 * Service side of the BMS connection. It turns transmit, ack and domain messages into database
 * writes and app broadcasts, and keeps message statuses in step across the message table, contacts
 * and group DAOs.
 */
public class MessengerBMSService extends BMSConnectorService {

	/**
	 * Lounge ids already handed to a lounge-info request by fetchLoungeInfo, so a lounge is not
	 * asked for twice. It is null until onCreate.
	 */
	List<String> pendingLounges;

	/**
	 * The binder made by createBinder; SendMessageCallback sends its receipts through it.
	 */
	MessageSender messageSender;

	@Override
	protected BMSConnectorBinder createBinder() {
		messageSender = new MessageSender(this);
		return messageSender;
	}
	
	/**
	 * Binds with the same five extras that startWithConfig sends. BIND_AUTO_CREATE creates the
	 * service for the binding if it is not already running.
	 */
	public static void bindWithConfig(Context context, ServiceConnection conn, String baseUrl, String token, String userId, String domain, String deviceId) {
		Intent intent = new Intent(context, MessengerBMSService.class);
		intent.putExtra("baseUrl", baseUrl);
		intent.putExtra("token", token);
		intent.putExtra("userId", userId);
		intent.putExtra("domain", domain);
		intent.putExtra("deviceId", deviceId);
		context.bindService(intent, conn, BIND_AUTO_CREATE);
	}

	/**
	 * Starts the service rather than binding it. Because onStartCommand returns START_NOT_STICKY,
	 * the system does not recreate the service after killing it, so a caller must start or bind it
	 * again.
	 */
	public static void startWithConfig(Context context, String baseUrl, String token, String userId, String domain, String deviceId) {
		Intent intent = new Intent(context, MessengerBMSService.class);
		intent.putExtra("baseUrl", baseUrl);
		intent.putExtra("token", token);
		intent.putExtra("userId", userId);
		intent.putExtra("domain", domain);
		intent.putExtra("deviceId", deviceId);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pendingLounges = new ArrayList<>();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
	}

	@Override
	public BMSConnectorBinder getBinder(Intent intent) {
		// Both binder paths go through resolveHandler, whose cast holds as long as the base class
		// hands back the binder built by createBinder.
		return resolveHandler(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return resolveHandler(intent);
	}
	
	public MessageSender resolveHandler(Intent intent) {
		return (MessageSender) super.getBinder(intent);
	}

	@Override
	public void onClosed() {

	}

	@Override
	public void onConnectionReset() {
		// messages with status 0 or -1 are set to status 4
		MessengerApplication.getInstance().getDataManager().getMessageTable().changeStatus(Message.STATUS_SENDING, Message.STATUS_ERROR);
		// Two failing statuses across three stores give the six calls. Each store is moved to
		// STATUS_ERROR, so chat rows and both previews show the same failure after the connection
		// drops.
		MessengerApplication.getInstance().getDataManager().getContactsDao().updateMessageStatusByStatus(Message.STATUS_SENDING, Message.STATUS_ERROR);
		MessengerApplication.getInstance().getDataManager().getGroupDao().replaceMessageStatus(Message.STATUS_SENDING, Message.STATUS_ERROR);
		MessengerApplication.getInstance().getDataManager().getMessageTable().changeStatus(Message.STATUS_RESENDING, Message.STATUS_ERROR);
		MessengerApplication.getInstance().getDataManager().getContactsDao().updateMessageStatusByStatus(Message.STATUS_RESENDING, Message.STATUS_ERROR);
		MessengerApplication.getInstance().getDataManager().getGroupDao().replaceMessageStatus(Message.STATUS_RESENDING, Message.STATUS_ERROR);
	}

	@Override
	public void onStatusChanged(int status, String reason) {
	}

	@Override
	public void onError(Exception e) {
        // Only a 401 from the server resets the session; every error, that one included, is then
        // logged to Crashlytics.
        if (e instanceof HttpResponseException) {
            HttpResponseException exception = (HttpResponseException) e;
            int code = exception.getStatusCode();
            if (code == 401) {
                MessengerApplication.getInstance().resetSession();
            }
        }

        Crashlytics.logException(e);
    }

	@Override
	public void onTransmitMessage(BMSTransmitMessage message) {
		try {
			JSONObject json = new JSONObject(message.getContent());
            int type = json.optInt("type");
            if (type == Message.MESSAGE_TYPE_STATUS) {
                // The lounge comes from the JSON and falls back to the channel id, and the sender
                // of the transport message is the participant whose status changed. getString
                // throws when localId is missing, and the catch below logs that.
                handleStatusUpdate(json.optString("loungeId", message.getChannelId())
                        , message.getSenderId(), json.getString("localId"), json.optInt("status"), message.getTimestamp());
            } else {
                // Builds the message from its JSON, then fills it further from the transport
                // message before it is stored.
                Message inst = Message.createFromJson(json);
                inst.fromTransmitMessage(message);
                handleIncomingMessage(inst, message.shouldDownloadFile());
            }
		} catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
		}
	}
	
	@Override
	public void onSystemMessage(BMSSystemMessage message) {
	}

	@Override
	public void onAckMessage(BMSAckMessage message) {
        // An ack carries no participant, so senderId is null. The server timestamp becomes the
        // message time through the STATUS_SENT branch of handleStatusUpdate.
        handleStatusUpdate(message.getChannelId(), null, message.getMessageId(), Message.STATUS_SENT, message.getTimestamp());
	}

	@Override
	public void onDomainMessage(BMSDomainMessage message) {
		try {
            JSONObject json = new JSONObject(message.getContent());

            // A missing type reads as 0, and like any unlisted type it matches no case and is
            // dropped.
            int type = json.optInt("type");
            switch (type) {
                case 2:
                    handleInvite(json, message.getTimestamp());
                    break;
                case 3:
                    handleInvitationAccepted(json);
                    break;
                case 4:
                    handleInvitationRejected(json);
                    break;
                case 5:
                    handleLeave(json, message.getTimestamp());
                    break;
                case 6:
                    handleKick(json);
                    break;
                case 7:
                    handleRoleChange(json);
                    break;
                case 8:
                    handleGroupInfoUpdate(json);
                    break;
                case 9:
                    handleContactUpdate(json);
                    break;
                case 10:
                    handleContactAdded(json);
                    break;
                case 11:
                    handleGroupCreate(json);
                    break;
                case 1:
                    // Type 1 wraps a chat message. Its inner JSON goes into a new transmit message
                    // with the outer timestamp, sender and channel and a random id, then is
                    // handled as if it had arrived directly. A missing inner object leaves
                    // innerData null and ends in the catch below.
                    JSONObject innerData = json.optJSONObject("message");
                    BMSTransmitMessage msg = new BMSTransmitMessage();
                    msg.setTimestamp(message.getTimestamp());
                    msg.setSenderId(message.getSenderId());
                    msg.setChannelId(message.getChannelId());
                    msg.setContent(innerData.toString());
                    msg.setMessageId(UUID.randomUUID().toString());
                    onTransmitMessage(msg);
                    break;
            }

        }catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
	}

    /**
     * The new group's join status becomes 0. The analytics value is the lounge's participant
     * count, read from the participant DAO at this moment.
     */
    private void handleGroupCreate(JSONObject json) {
        String loungeId = json.optString("loungeId");

        MessengerBroadcasts.sendGroupCreate(MessengerApplication.getInstance(), loungeId);
        GroupHelper.updateJoinStatus(loungeId, 0);
        MessageAnalytics.sendEventWithValue("GroupSuccess"
                , "GroupSuccess_GroupCreate"
                , ""
                , MessengerApplication.getInstance().getDataManager().getParticipantDao().getParticipants(loungeId).size());
    }

    /**
     * The added member comes from the nested contact object, while the lounge id and the profile
     * picture come from the outer object. The analytics event fires only when the current user is
     * the inviter.
     */
    private void handleContactAdded(JSONObject json) {
		JSONObject contactJson = json.optJSONObject("contact");
		GroupHelper.saveInvitedMember(json.optString("loungeId")
				, contactJson.optString("userId")
				, contactJson.optString("name")
				, contactJson.optString("status")
				, contactJson.optLong("statusUpdateTime")
				, json.optString("profilePicture"));
		
		if (MessengerApplication.getInstance().getUserData().getUserId().equals(contactJson.optString("inviterId"))) {
			MessageAnalytics.sendEvent("GroupSuccess", "GroupSuccess_AddPerson");
		}
	}

	/**
	 * Stores the new role and broadcasts it for every member. Analytics fires only when the
	 * current user is the admin who made the change.
	 */
	private void handleRoleChange(JSONObject json) {
		String adminId = json.optString("adminId");
		String loungeId = json.optString("loungeId");
		String contactId = json.optString("userId");
		int role = json.optInt("role");
		
		MessengerApplication.getInstance().getDataManager().getParticipantDao().updateRole(loungeId, contactId, role);
		MessengerBroadcasts.sendGroupRoleAssigned(MessengerApplication.getInstance(), loungeId, contactId, role);
		
		if (MessengerApplication.getInstance().getUserData().getUserId().equals(adminId)) {
			MessageAnalytics.sendEvent("GroupSuccess", "GroupSuccess_RoleChange");
		}
	}

	/**
	 * The invitee is removed from the participant list in every case. Only when the invitee is the
	 * current user does the lounge get join status 2 and the analytics event.
	 */
	private void handleInvitationRejected(JSONObject json) {
		String loungeId = json.optString("loungeId");
        String inviteeId = json.optString("contactId");

		MessengerApplication.getInstance().getDataManager().getParticipantDao().removeParticipant(loungeId, inviteeId);

		if (inviteeId.equals(MessengerApplication.getInstance().getUserData().getUserId())) {
			GroupHelper.updateJoinStatus(loungeId, 2);
			MessageAnalytics.sendEvent("GroupSuccess", "GroupSuccess_RejectInvitation");
		}
	}

	/**
	 * When the current user is the one removed, setting join status 4 takes the place of the kick
	 * broadcast; for anyone else only the broadcast goes out. The analytics check is separate and
	 * looks at the admin id.
	 */
	private void handleKick(JSONObject json) {
		String adminId = json.optString("adminId");
		String loungeId = json.optString("loungeId");
		String contactId = json.optString("contactId");

		MessengerApplication.getInstance().getDataManager().getParticipantDao().removeParticipant(loungeId, contactId);

		String myUserId = MessengerApplication.getInstance().getUserData().getUserId();
		if (contactId.equals(myUserId)) {
			GroupHelper.updateJoinStatus(loungeId, 4);
		} else {
			MessengerBroadcasts.sendGroupKick(this, loungeId, contactId);
		}

		if (adminId.equals(myUserId)) {
			MessageAnalytics.sendEvent("GroupSuccess", "GroupSuccess_Kick");
		}
	}

	/**
	 * leaveTime is the domain message timestamp and becomes the notification time. When the
	 * leaver is the current user, the own role becomes 3 and a local leave notification is stored.
	 * Its sender "messenger" makes handleIncomingMessage skip the name lookup and the delivery
	 * receipt.
	 */
	private void handleLeave(JSONObject json, long leaveTime) {
		String loungeId = json.optString("loungeId");
        String senderId = json.optString("contactId");
		
		MessengerApplication.getInstance().getDataManager().getParticipantDao().removeParticipant(loungeId, senderId);
		
		if (senderId.equals(MessengerApplication.getInstance().getUserData().getUserId())) {
			GroupHelper.updateJoinStatus(loungeId, 3);

			GroupLeaveNotification message = new GroupLeaveNotification();
            message.setSenderId("messenger");
			message.setMessageId(UUID.randomUUID().toString());
			message.setLoungeId(loungeId);
			message.setTime(leaveTime);
			handleIncomingMessage(message, false);

			MessageAnalytics.sendEvent("GroupSuccess", "GroupSuccess_Leave");
		} else {
			// Another member leaving is only broadcast, and no notification message is stored for
			// it.
			MessengerBroadcasts.sendGroupLeft(MessengerApplication.getInstance(), loungeId, senderId);
		}
	}

	/**
	 * Role 0 is stored for the joiner. The current user's own acceptance sets join status 0
	 * instead of broadcasting a role change.
	 */
	private void handleInvitationAccepted(JSONObject json) {
		String loungeId = json.optString("loungeId");
        String userId = json.optString("userId");
		
		MessengerApplication.getInstance().getDataManager().getParticipantDao().updateRole(loungeId, userId, 0);
        if (userId.equals(MessengerApplication.getInstance().getUserData().getUserId())) {
            GroupHelper.updateJoinStatus(loungeId, 0);
            MessageAnalytics.sendEvent("GroupSuccess", "GroupSuccess_AcceptInvitation");
        } else {
            MessengerBroadcasts.sendGroupRoleAssigned(MessengerApplication.getInstance(), loungeId, userId, 0);
        }
	}

	/**
	 * Status 1 is a server ack; 2 and 3 are per-participant updates for senderId. Any other value
	 * skips the row update but is still recomputed and broadcast; a failed resend (4) stays 4.
	 */
	final void handleStatusUpdate(String loungeId, String senderId, String messageId, int status, long timestamp) {
		DatabaseHelper db = MessengerApplication.getInstance().getDataManager();
        
		switch (status) {
			case Message.STATUS_SENT:
                // Only the ack case rewrites the message row here, with the server timestamp as
                // its time. Delivered and seen fill the per-participant time for senderId in the
                // status table.
                db.getMessageTable().updateTimeAndStatus(messageId, loungeId, timestamp, status);
				break;
				
			case Message.STATUS_DELIVERED:
				db.getMessageStatusTable().updateReceivedTime(messageId, loungeId, senderId, timestamp);
				break;
				
			case Message.STATUS_SEEN:
				db.getMessageStatusTable().updateSeenTime(messageId, loungeId, senderId, timestamp);
				break;
		}

		// overall status: 1, or 2 once all participants have a received time, 3 once all have a seen time
		int lastStatus = Message.STATUS_SENT;
		// With an empty participant list both flags stay true, which gives 3. Example: three
		// participants, all with receivedTime set and one with seenTime 0, give 2.
		if (status != Message.STATUS_SENT) {
			boolean isAllRead = true;
			boolean isAllDelivered = true;
			for (LoungeRecord e: db.getMessageStatusTable().getMessageStatuses(messageId, loungeId)) {
				isAllDelivered &= e.receivedTime != 0;
				isAllRead &= e.seenTime != 0;
			}

            if (isAllRead)
                lastStatus = Message.STATUS_SEEN;
			else if (isAllDelivered)
				lastStatus = Message.STATUS_DELIVERED;
		}
		// A resend that failed again (4) must stay failed, or it would read as sent and could not
		// be resent.
		if (status == Message.STATUS_ERROR)
			lastStatus = Message.STATUS_ERROR;
		db.getMessageTable().updateStatusIfLower(messageId, loungeId, lastStatus);

		// A false result means the contacts DAO has no matching row, so the group DAO copy is
		// updated instead.
		if (!db.getContactsDao().updateMessageStatus(loungeId, messageId, lastStatus)) {
			db.getGroupDao().updateLastMessageStatus(loungeId, messageId, lastStatus);
		}
		
		//broadcast receive status
		MessengerBroadcasts.sendLoungeMessageStatus(MessengerApplication.getInstance(), loungeId, messageId, senderId, timestamp, status, lastStatus);
	}

	/**
	 * The message is inserted first, then the previews are updated, then the delivery receipt is
	 * sent, and the broadcast goes out last, after the row is stored.
	 */
	private void handleIncomingMessage(Message inst, boolean shouldDownloadFile) {
        DatabaseHelper db = MessengerApplication.getInstance().getDataManager();

		//save
		db.getMessageTable().insertMessage(inst);

		//update stuffs
        String content = MessageFactory.getPreviewText(inst);

		// A false result means the contacts DAO does not hold this lounge. The preview then goes
		// to the group DAO, prefixed with the sender's name.
		if (!db.getContactsDao().updateLastMessage(inst.getLoungeId(), content, inst.getTime()
                , inst.getType(), inst.getStatus(), inst.getMessageId(), inst.getSenderId())) {
            String senderName = null;
            // An unknown sender triggers a lounge-info request and is shown by its raw id
            // meanwhile. The "messenger" sender gets no name and so no prefix.
            if (!inst.getSenderId().equals("messenger")) {
                Contact contact = db.getContactsDao().getContact(inst.getSenderId());
                if (contact != null)
                    senderName = ContactUtils.getDisplayName(contact);
                else {
                    fetchLoungeInfo(inst.getLoungeId());
                    senderName = inst.getSenderId();
                }
            }

			String publicContent = content;
            if (!TextUtils.isEmpty(senderName)) {
                publicContent = getString(R.string.contact_name_message_content, senderName, content);
            }
			if (!db.getGroupDao().updateLastMessage(inst.getLoungeId()
                            , publicContent
                            , inst.getTime()
                            , inst.getType()
                            , inst.getStatus()
                            , inst.getMessageId()
                            , inst.getSenderId()
                            , senderName)) {
				// No group row either, so the lounge's info is requested; fetchLoungeInfo skips
				// lounges that are already pending.
				fetchLoungeInfo(inst.getLoungeId());
			}
		}

		//send receive notification to server
        if (!inst.getSenderId().equals("messenger")) {
            // The receipt goes to the lounge stored for the sender in the contacts DAO. With none
            // stored, openChat is asked for one and SendMessageCallback sends the receipt.
            // Otherwise a STATUS_DELIVERED status JSON is sent on the open connection under a
            // fresh random id.
            String loungeId = db.getContactsDao().getLoungeIdByContact(inst.getSenderId());
            if (TextUtils.isEmpty(loungeId)) {
                MessengerApplication.getInstance().getBmsClient().openChat(inst.getSenderId()
                        , new SendMessageCallback(this, inst));
            } else {
                String json = MessageFactory.buildStatusJson(loungeId, inst, Message.STATUS_DELIVERED);
                connection.sendMessage(loungeId
                        , UUID.randomUUID().toString()
                        , json
                        , false);
            }
        }
        
        //broadcast
        MessengerBroadcasts.sendLoungeMessage(MessengerApplication.getInstance(), inst, shouldDownloadFile);
	}
	
	/**
	 * Each field is applied only if its key is present, so a partial update leaves the others as
	 * they were. The contact update broadcast goes out even when no key matched.
	 */
	private void handleContactUpdate(JSONObject json) {
		DatabaseHelper dataManager = MessengerApplication.getInstance().getDataManager();
		String userId = json.optString("contactId");
		
		if (json.has("status")) {
			ContactUtils.updateStatus(userId, json.optString("status"), json.optLong("statusUpdateTime"));
		}
		if (json.has("name")) {
			ContactUtils.updateContactName(userId, json.optString("name"));
		}
		if (json.has("profilePicture")) {
			ContactUtils.updateAvatar(userId, json.optString("profilePicture"));
		}
		if (json.has("isActive")) {
			dataManager.getContactsDao().setActive(userId, json.optBoolean("isActive"));
		}

		MessengerBroadcasts.sendContactUpdate(MessengerApplication.getInstance(), userId);
    }
	
	/**
	 * syncGroup's result picks the preview. On 1, the group shows who invited the current user,
	 * taken from the matching invitee entry or else the creator id, under the id "groupInvite" and
	 * sender "messenger". On any other result, the preview text is emptied through
	 * updateLastMessageClearUnread. The invite broadcast goes out in both cases.
	 */
	private void handleInvite(JSONObject json, long invitedTime) {
		//sync
		int status = GroupHelper.syncGroup(json);

		String inviterId = json.optString("creatorId");
		if (status == 1) {
			JSONArray inviteeJsonArray = json.optJSONArray("invitee");
			if (inviteeJsonArray != null) {
				for (int i = 0; i < inviteeJsonArray.length(); i++) {
					JSONObject inviteeJson = inviteeJsonArray.optJSONObject(i);
					if (inviteeJson != null) {
						if (inviteeJson.optString("userId").equals(MessengerApplication.getInstance().getUserData().getUserId())) {
							inviterId = inviteeJson.optString("inviterId");
							break;
						}
					}
				}
			}

            Contact contact = MessengerApplication.getInstance().getDataManager().getContactsDao().getContact(inviterId);
            // An inviter missing from the contacts DAO is shown by id.
            String inviterName = contact == null ? inviterId : ContactUtils.getDisplayName(contact);
			MessengerApplication.getInstance().getDataManager().getGroupDao().updateLastMessage(json.optString("loungeId")
                            , MessengerApplication.getInstance().getString(R.string.invited_you_to_this_group, inviterName)
                            , invitedTime
                            , Message.MESSAGE_TYPE_NOTIFICATION
                            , Message.STATUS_DELIVERED
                            , "groupInvite"
                            , "messenger"
                            , "messenger");
		} else {
			MessengerApplication.getInstance().getDataManager().getGroupDao().updateLastMessageClearUnread(json.optString("loungeId")
					, ""
					, invitedTime
					, Message.MESSAGE_TYPE_TEXT
					, Message.STATUS_DELIVERED
					, ""
					, "messenger");
		}
		MessengerBroadcasts.sendGroupInvite(
				MessengerApplication.getInstance(), json.optString("loungeId"), MessengerApplication.getInstance().getUserData().getUserId());
	}

	/**
	 * Only the keys present in the JSON are applied, and the title and the photo are handled
	 * independently.
	 */
	private void handleGroupInfoUpdate(JSONObject json) {
		String loungeId = json.optString("loungeId");

		if (json.has("title")) {
			GroupHelper.updateSubject(loungeId, json.optString("title"));
		}
		if (json.has("groupPhoto")) {
			GroupHelper.downloadGroupPhoto(loungeId, json.optString("groupPhoto"));
		}
	}
	
	/**
	 * Marks the lounge pending before the request, so a second call for it does nothing. The
	 * lounge id is posted to chat/loungeInfo, with ChatInfoCallback for the answer and
	 * RemovePendingCallback on error.
	 */
	public void fetchLoungeInfo(final String loungeId) {
		if (!pendingLounges.contains(loungeId)) {
			pendingLounges.add(loungeId);
			Map<String, String> params = new HashMap<>();
			params.put("loungeId", loungeId);
			
			RequestBuilder.builderFor(this, "chat/loungeInfo")
					.withParams(params).withListener(new ChatInfoCallback(this, loungeId))
					.withErrorListener(new RemovePendingCallback(this, loungeId))
					.post();
		}
	}
}
