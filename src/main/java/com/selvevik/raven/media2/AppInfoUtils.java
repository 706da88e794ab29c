/*
 * Static helpers for checking a Uri's scheme text, reading the advertising id and reading the
 * app's version code, each of which swallows failures.
 */
package com.selvevik.raven.media2;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AppInfoUtils {

    public static boolean isHttpUri(Uri uri) {
        // Matches "http" anywhere in the full string, so "https" Uris also return true.
        return uri.toString().contains("http");
    }

    public static String getAdvertisingId(Context context) {
        String advertisingId = null;
        // Any failure, such as Play services being unavailable, leaves the result null.
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
        }
        return advertisingId;
    }

    public static int getAppVersionCode(Context context) {
        // The value stays -1 when the package lookup throws.
        int appVersionCode = -1;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (Exception e) {
        }

        return appVersionCode;
    }
}
