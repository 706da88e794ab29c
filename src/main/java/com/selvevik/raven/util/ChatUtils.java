/*
 * Static helpers for chat rows. They format a message timestamp as the time only for today, or the
 * date and time otherwise. They test whether a user id is the one held in the application's user
 * data, and map a message status to its tick or clock icon. Both calendars are shared across
 * calls, and each formatTime call rewrites them.
 */
package com.selvevik.raven.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.chat.Message;

import java.util.Calendar;

public class ChatUtils {
    /**
     * Reused for every formatTime call instead of allocating a new one; each call overwrites its
     * time before reading any fields.
     */
    private static Calendar messageCalendar = Calendar.getInstance();
    private static Calendar nowCalendar = Calendar.getInstance();

    static {
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
    }

    //The timestamp is divided by 10^6 to get milliseconds since 1 January 1970
    public static String formatTime(long timestamp) {
        String result;

        // A zero timestamp yields an empty string rather than a 1970 date.
        if (timestamp == 0) {
            result = "";
        } else {
            long milliseconds = timestamp / 1000000L;

            messageCalendar.setTimeInMillis(milliseconds);
            // Refreshed on every call, so "today" follows the clock and not the moment the class
            // was loaded.
            nowCalendar.setTimeInMillis(System.currentTimeMillis());

            int flags;
            // Both the day of year and the year must match. The same day number in an earlier year
            // falls to the full format, so a message from this day last year shows its date.
            if (messageCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR) && messageCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
                flags = DateUtils.FORMAT_SHOW_TIME;
            } else {
                flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
            }

            result = DateUtils.formatDateTime(MessengerApplication.getInstance(), milliseconds, flags);
        }

        return result;
    }

    public static boolean isCurrentUser(String userId) {
        return MessengerApplication.getInstance().getUserData().getUserId().equals(userId);
    }

    public static Drawable getStatusIcon(int status) {
        Drawable drawable;
        MessengerApplication context = MessengerApplication.getInstance();
        switch (status) {
            // All three in-progress states share the clock icon.
            case Message.STATUS_FORWARDING:
            case Message.STATUS_RESENDING:
            case Message.STATUS_SENDING:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_access_time_white);
                break;
            case Message.STATUS_SENT:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_done_white);
                break;
            case Message.STATUS_DELIVERED:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_done_all_white);
                break;
            case Message.STATUS_SEEN:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_done_all_received);
                break;
            case Message.STATUS_ERROR:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_not_send);
                break;
            default:
                drawable = ContextCompat.getDrawable(context, 0);
                break;
        }

        return drawable;
    }
}
