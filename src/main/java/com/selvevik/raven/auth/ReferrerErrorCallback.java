package com.selvevik.raven.auth;

import android.util.Log;

import pelmelin.core.queue.ErrorListener;

/**
 * A failed referrer request is only logged, and the sent flag keeps reading false.
 */
class ReferrerErrorCallback implements ErrorListener {
    final AuthenticationManager manager;

    ReferrerErrorCallback(AuthenticationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("AuthenticationManager", "Error: ", throwable);
    }
}
