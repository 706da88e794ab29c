package com.selvevik.raven.auth;

import android.util.Log;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.media2.AppInfoUtils;

/**
 * Fetches the advertising id in the background. A null result keeps the previously stored id, and
 * the elapsed time is only logged.
 */
class AdvertisingIdLoader extends Thread {
    final AuthenticationManager manager;

    AdvertisingIdLoader(AuthenticationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        long before = System.currentTimeMillis();
        String advertisingId = AppInfoUtils.getAdvertisingId(MessengerApplication.getInstance());
        if (advertisingId != null) {
            manager.advertisingId = advertisingId;
            manager.firebasePrefs.setAdvertisingId(manager.advertisingId);
        }

        Log.d("timemillis", String.valueOf(System.currentTimeMillis() - before));
    }
}
