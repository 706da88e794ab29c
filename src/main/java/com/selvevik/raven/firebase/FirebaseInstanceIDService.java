package com.selvevik.raven.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selvevik.raven.api.RequestBuilder;
import com.selvevik.raven.app.MessengerApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives token refreshes. Before registration the token is only stored; after it, every refresh
 * is uploaded at once.
 */
public class FirebaseInstanceIDService extends com.google.firebase.iid.FirebaseInstanceIdService {

    /**
     * Called when the InstanceID token is generated or updated.
     * The token is stored locally until the user is registered, otherwise it is sent to the server.
     */
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.a().d();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + token);

        // With no registered user the token is kept in user data, and the early return skips the
        // upload.
        if(!MessengerApplication.getInstance().getUserData().isRegistered()) {
            MessengerApplication.getInstance().getUserData().saveToken(token);
            return;
        }
        sendRegistrationToServer(token);
    }

    /**
     * Sends the device token to the messaging server.
     *
     * @param token The new token.
     */
    public static void sendRegistrationToServer(String token) {
        Log.d("Firebase", "Server Token: " + token);

        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        params.put("token", token);

        // Sends type "android" and the token, uncached so each call is a new request. Errors go to
        // SilentErrorListener and are dropped.
        RequestBuilder.create(MessengerApplication.getInstance(), "user/deviceToken")
                .params(params)
                .onResponse(new TokenResponseListener())
                .onError(new SilentErrorListener())
                .setCacheable(false)
                .send();
    }
}
