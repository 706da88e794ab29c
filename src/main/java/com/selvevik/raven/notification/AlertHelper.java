/*
 * Plays the default notification sound and vibrates the device according to the "sound" and
 * "vibration" preferences in the default SharedPreferences. playAlert chooses between the
 * sound-only path and the full path; each reads the preferences fresh on every call, through the
 * application instance.
 */
package com.selvevik.raven.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v7.preference.PreferenceManager;

import com.selvevik.raven.app.MessengerApplication;

/**
 * Helper to play sounds and vibrate the device.
 */
public class AlertHelper {

    /**
     * When ownMessage is true, only sound can play, never vibration. Otherwise both follow
     * the user's settings.
     */
    public static void playAlert(boolean ownMessage) {
        if (ownMessage) {
            playSoundIfEnabled();
        } else {
            playConfiguredAlerts();
        }
    }

    public static void playConfiguredAlerts() {
        MessengerApplication application = MessengerApplication.getInstance();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(application);
        // Both settings count as off when they have never been stored.
        final boolean hasVibration = settings.getBoolean("vibration", false);
        final boolean hasSound = settings.getBoolean("sound", false);

        if (hasVibration) {
            vibrateDevice(application);
        }
        if (hasSound) {
            playDefaultRingtone(application);
        }
    }

    public static void playSoundIfEnabled() {
        MessengerApplication application = MessengerApplication.getInstance();

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(application);
        final boolean hasSound = settings.getBoolean("sound", false);
        if (hasSound) {
            playDefaultRingtone(application);
        }
    }

    private static void playDefaultRingtone(Context context) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Plays the default notification ringtone through the application context.
        RingtoneManager.getRingtone(context.getApplicationContext(), notification).play();
    }

    private static void vibrateDevice(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A single 500 ms vibration, the same length as the pattern set in NotificationHelper.
        v.vibrate(500);
    }
}
