// Stand-in for the Digits OAuth echo signer (sign-in service, retired and not served by any
// registry). The session token is the verified phone number; as the app's server can't ask Digits
// who signed in, the authorization value also names it in oauth_phone_number. Nothing is signed.
package com.digits.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DigitsOAuthSigning {
    static final String VERIFY_CREDENTIALS_URL = "https://api.digits.com/1.1/sdk/account.json";

    private final TwitterAuthConfig authConfig;
    private final TwitterAuthToken authToken;

    public DigitsOAuthSigning(TwitterAuthConfig authConfig, TwitterAuthToken authToken) {
        this.authConfig = authConfig;
        this.authToken = authToken;
    }

    public Map<String, String> getOAuthEchoHeadersForVerifyCredentials() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Auth-Service-Provider", VERIFY_CREDENTIALS_URL);
        headers.put("X-Verify-Credentials-Authorization", "OAuth"
                + " oauth_consumer_key=\"" + encode(authConfig.getConsumerKey()) + "\","
                + " oauth_nonce=\"" + UUID.randomUUID() + "\","
                + " oauth_phone_number=\"" + authToken.token + "\","
                + " oauth_signature_method=\"HMAC-SHA1\","
                + " oauth_timestamp=\"" + System.currentTimeMillis() / 1000 + "\","
                + " oauth_token=\"" + encode(authToken.token) + "\","
                + " oauth_version=\"1.0\"");
        return headers;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
