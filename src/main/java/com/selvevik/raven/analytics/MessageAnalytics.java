/*
 * Turns message outcomes into Answers custom events. Each log method picks a success or fail
 * category and builds the action as that category, "_" and a name from typeName. It then hands
 * them to sendEvent or sendEventWithLabel, which put the attributes on one CustomEvent and log it
 * straight away.
 */
package com.selvevik.raven.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.selvevik.raven.model.chat.Message;

/**
 * The app's own analytics: each call records one custom event named by its category, with the
 * action (and label, value) as attributes. Actions follow the callers' "Category_What" form.
 */
public class MessageAnalytics {

    public static void sendEvent(String category, String action) {
        Answers.getInstance().logCustom(new CustomEvent(category)
                .putCustomAttribute("action", action));
    }

    public static void sendEventWithLabel(String category, String action, String label) {
        Answers.getInstance().logCustom(new CustomEvent(category)
                .putCustomAttribute("action", action)
                .putCustomAttribute("label", label));
    }

    /**
     * value is boxed and stored as a numeric attribute, while action and label stay strings.
     */
    public static void sendEventWithValue(String category, String action, String label, int value) {
        Answers.getInstance().logCustom(new CustomEvent(category)
                .putCustomAttribute("action", action)
                .putCustomAttribute("label", label)
                .putCustomAttribute("value", value));
    }

    /**
     * Example: logResendResult(false, Message.MESSAGE_TYPE_IMAGE) logs category "ResendFail" with
     * action "ResendFail_Image".
     */
    public static void logResendResult(boolean success, int messageType) {
        String category = success ? "ResendSuccess" : "ResendFail";
        sendEvent(category, category + "_" + typeName(messageType));
    }

    public static void logForwardResult(boolean success, int messageType) {
        String category = success ? "ForwardSuccess" : "ForwardFail";
        sendEvent(category, category + "_" + typeName(messageType));
    }

    /**
     * source tells where the message was sent from, as MessageSender passes it.
     */
    public static void logMessageResult(boolean success, Message message, int source) {
        String category = success ? "MessageSuccess" : "MessageFail";
        // message.getType() is called on message, so a null message throws NullPointerException
        // before anything is logged. Source 2 gives the label "Source_2".
        sendEventWithLabel(category, category + "_" + typeName(message.getType()), "Source_" + source);
    }

    public static void logUploadFailure(Message message, int mode) {
        // Mode 1 gives the label "Mode_1"; the category is always "UploadFail".
        sendEventWithLabel("UploadFail", "UploadFail_" + typeName(message.getType()), "Mode_" + mode);
    }

    public static void logDeleteResult(boolean success, int messageType) {
        String category = success ? "DeleteSuccess" : "DeleteFail";
        sendEvent(category, category + "_" + typeName(messageType));
    }

    /**
     * Unknown types fall to the default case instead of being dropped, so type 9 gives "Type9".
     */
    private static String typeName(int messageType) {
        switch (messageType) {
            case Message.MESSAGE_TYPE_TEXT:
                return "Text";
            case Message.MESSAGE_TYPE_IMAGE:
                return "Image";
            case Message.MESSAGE_TYPE_NOTIFICATION:
                return "Notification";
            case Message.MESSAGE_TYPE_LOCATION:
                return "Location";
            case Message.MESSAGE_TYPE_VIDEO:
                return "Video";
            default:
                return "Type" + messageType;
        }
    }
}
