/*
 * Handles each incoming cloud message. Unless its data map holds a "sync" key, it is shown as a
 * notification, and in every case the application's binder is asked to sync. Each step catches its
 * own failure and logs it to Crashlytics, so a failed notification still lets the sync run.
 */
package com.selvevik.raven.firebase;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.notification.NotificationHelper;

public class FirebaseMessageService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        Log.d("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getData());

        // Messages flagged with "sync" only trigger the sync below.
        if(!remoteMessage.getData().containsKey("sync")) {
            try {
                NotificationHelper.showFcmNotification(this, remoteMessage.getData());
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        try {
            MessengerApplication.getInstance().getBmsBinder().sync();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }
}
