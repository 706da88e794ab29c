package com.selvevik.raven.app;

import android.content.Intent;
import android.content.ServiceConnection;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvevik.raven.api.CachingRequestQueue;
import com.selvevik.raven.auth.AuthenticationManager;
import com.selvevik.raven.bms.ChatReceiver;
import com.selvevik.raven.bms.MessageSender;
import com.selvevik.raven.bms.MessengerBMSService;
import com.selvevik.raven.database.DatabaseHelper;
import com.selvevik.raven.group.GroupConversationDataSource;
import com.selvevik.raven.util.ConversationList;

import pelmelin.core.base.CompatBase;

/**
 * The application: creates the app-wide session, database, request queue, chat hub and list
 * stores once, and owns the connection to the BMS service.
 */
public class MessengerApplication extends CompatBase {

    /** The BMS endpoint; the code names no host, so a setting gives it. */
    public static String bmsUrl() {
        return System.getProperty("raven.bms.url", "wss://bms.chatservice.example/bms");
    }

    public static final String BMS_DOMAIN = System.getProperty("raven.bms.domain", "chatservice.example");

    private static MessengerApplication instance;

    private AuthenticationManager userData;
    private DatabaseHelper dataManager;
    private CachingRequestQueue requestQueue;
    private ChatReceiver bmsClient;
    private ConversationList conversationList;
    private GroupConversationDataSource groupManager;
    /** Set by bmsConnection while the BMS service is bound. */
    MessageSender bmsBinder;
    private boolean bmsBound;

    private final ServiceConnection bmsConnection = new BmsServiceConnection(this);

    public static MessengerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // First, because the advertising id loader thread started by AuthenticationManager reads it.
        instance = this;
        Fresco.initialize(this);
        userData = new AuthenticationManager(this);
        dataManager = DatabaseHelper.getInstance(this);
        requestQueue = new CachingRequestQueue(this);
        bmsClient = new ChatReceiver(this);
        conversationList = new ConversationList();
        groupManager = new GroupConversationDataSource();
    }

    /**
     * Starts the BMS service for the signed-in user and binds to it; the bound binder is the
     * message sender. Does nothing before sign-in or when already bound.
     */
    public void initBmsServices() {
        if (!userData.isLoggedIn() || bmsBound) {
            return;
        }
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        MessengerBMSService.startWithConfig(this, bmsUrl(), userData.getBmsToken(), userData.getUserId(), BMS_DOMAIN, deviceId);
        MessengerBMSService.bindWithConfig(this, bmsConnection, bmsUrl(), userData.getBmsToken(), userData.getUserId(), BMS_DOMAIN, deviceId);
        bmsBound = true;
    }

    /**
     * Signs the user out after the server refused the session: the stored session goes and the
     * BMS connection stops.
     */
    public void resetSession() {
        userData.resetSession();
        if (bmsBound) {
            unbindService(bmsConnection);
            bmsBound = false;
        }
        bmsBinder = null;
        stopService(new Intent(this, MessengerBMSService.class));
    }

    public AuthenticationManager getUserData() {
        return userData;
    }

    public DatabaseHelper getDataManager() {
        return dataManager;
    }

    public CachingRequestQueue getCachingRequestQueue() {
        return requestQueue;
    }

    /** The Volley queue inside the caching request queue, so every request shares one cache. */
    public RequestQueue getRequestQueue() {
        return requestQueue.getRequestQueue();
    }

    public ChatReceiver getBmsClient() {
        return bmsClient;
    }

    /** Null until the BMS service is bound. */
    public MessageSender getBmsBinder() {
        return bmsBinder;
    }

    public ConversationList getConversationList() {
        return conversationList;
    }

    public GroupConversationDataSource getGroupManager() {
        return groupManager;
    }
}
