// Stand-in for the Twitter Kit core (sign-in service, retired and not served by any registry): holds
// the app's auth config for the Digits stand-in.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    // The app never initialises Fabric with keys, so the config carries empty ones.
    private final TwitterAuthConfig authConfig = new TwitterAuthConfig("", "");

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }
}
