/*
 * Builds outgoing messages of each kind for a lounge. Each one is stamped through initMessage with
 * the current time, STATUS_SENDING, the current user as sender and a random UUID as its id.
 * Prefixing that id is left to MessageSender.sendMessage and ChatReceiver.saveMessage. The class
 * also builds the JSON for status receipts and the short preview text stored as a lounge's last
 * message.
 */
package com.selvevik.raven.bms;

import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.media2.ImageUtils;
import com.selvevik.raven.media2.StreamUtils;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.chat.NotificationMessage;
import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.model.chat.VideoMessage;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFactory {

    public static ImageMessage createImageMessage(Uri imageUri, int sizeLimit, String loungeId) {
        ImageMessage imageMessage = new ImageMessage();
        initMessage(imageMessage, loungeId);

        try {
            // The image is read through ImageUtils with sizeLimit and 20, and the bytes are
            // written to the app's data directory, where the message path points. Any IOException
            // yields null, so callers must check the result.
            byte[] bytes = StreamUtils.readStreamBytes(ImageUtils.uriToInputStream(imageUri, sizeLimit, 20));
            imageMessage.setPath(FileUtils.writeBytesToDataDir(bytes, MessengerApplication.getInstance()));
        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            imageMessage = null;
        }

        return imageMessage;
    }

    public static VideoMessage createVideoMessage(Uri videoUri, Uri imageUri, String loungeId) {
        VideoMessage videoMessage = new VideoMessage();
        initMessage(videoMessage, loungeId);

        videoMessage.setPath(videoUri);
        // imageUri must be non-null; it is stored in string form, while videoUri is kept as given.
        videoMessage.setThumbnailPath(imageUri.toString());
        return videoMessage;
    }

    public static TextMessage createTextMessage(String text, String loungeId) {
        TextMessage message = new TextMessage();
        message.setText(text);
        initMessage(message, loungeId);
        return message;
    }

    public static LocationMessage createLocationMessage(double latitude, double longitude ,
                                                        String address, String name, String loungeId) {
        LocationMessage message = new LocationMessage();
        message.setLat(String.valueOf(latitude));
        message.setLng(String.valueOf(longitude));
        message.setAddress(address);
        message.setVicinity(name);
        message.buildMapUri();

        initMessage(message, loungeId);
        return message;
    }


    /**
     * The copy gets a new id, time, lounge, sender and STATUS_SENDING, so it never shares the
     * original's id.
     */
    public static Message cloneMessage(Message m, String loungeId){
        Message message = m.cloneMessage();
        initMessage(message, loungeId);
        return message;
    }

    private static void initMessage(Message message, String loungeId){
        // The time is milliseconds times 1,000,000, e.g. 1,234 ms becomes 1,234,000,000, the scale
        // used for message times elsewhere.
        message.setTime(System.currentTimeMillis() * 1000000);
        message.setStatus(Message.STATUS_SENDING);
        message.setLoungeId(loungeId);
        message.setSenderId(MessengerApplication.getInstance().getUserData().getUserId());
        message.setMessageId(java.util.UUID.randomUUID().toString());
    }

    public static String buildStatusJson(String loungeId, Message message, int status){
        String json = "";
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", Message.MESSAGE_TYPE_STATUS);
            payload.put("localId", message.getMessageId());
            payload.put("status", status);
            // loungeId is added only when the message belongs to a different lounge than the one
            // the status goes through. For example, a receipt sent via lounge A for a message of
            // lounge B carries loungeId B. On a JSONException, the error is logged and an empty
            // string is returned.
            if(!loungeId.equals(message.getLoungeId()))
                payload.put("loungeId", message.getLoungeId());
            json = payload.toString();
        } catch (JSONException e){
            Crashlytics.logException(e);
        }
        return json;
    }

    public static String getPreviewText(Message message){
        String preview;
        // An unknown type yields "Error: " followed by the message's toString instead of throwing.
        switch (message.getMessageType()){
            case Message.MESSAGE_TYPE_TEXT:
                preview = ((TextMessage) message).getText();
                break;
            case Message.MESSAGE_TYPE_IMAGE:
                preview = "Image";
                break;
            case Message.MESSAGE_TYPE_NOTIFICATION:
                preview = NotificationTextFormatter.getNotificationText((NotificationMessage) message);
                break;
            case Message.MESSAGE_TYPE_LOCATION:
                preview = "Location";
                break;
            case Message.MESSAGE_TYPE_VIDEO:
                preview = "Video";
                break;
            default:
                preview = "Error: " + message;
                break;
        }
        return preview;
    }



}
