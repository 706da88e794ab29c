package com.selvevik.raven.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selvevik.raven.api.RequestBuilder;
import com.selvevik.raven.app.MessengerApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives token refreshes. Every token is stored; after registration it is also uploaded at
 * once.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Called when the InstanceID token is generated or updated.
     * The token is stored locally, and once the user is registered it is also sent to the server.
     */
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + token);

        // The token is kept in user data either way, so the Firebase-Token header and the upload
        // after login use the current one. With no registered user the early return skips the
        // upload.
        MessengerApplication.getInstance().getUserData().setFirebaseToken(token);
        if(!MessengerApplication.getInstance().getUserData().isLoggedIn()) {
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
        RequestBuilder.builderFor(MessengerApplication.getInstance(), "user/deviceToken")
                .withParams(params)
                .withListener(new TokenResponseListener())
                .withErrorListener(new SilentErrorListener())
                .withShouldCache(false)
                .post();
    }
}
