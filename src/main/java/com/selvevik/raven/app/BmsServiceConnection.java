package com.selvevik.raven.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selvevik.raven.bms.MessageSender;

/**
 * The application's connection to the BMS service: the bound binder is the message sender.
 */
class BmsServiceConnection implements ServiceConnection {

    final MessengerApplication application;

    BmsServiceConnection(MessengerApplication application) {
        this.application = application;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        application.bmsBinder = (MessageSender) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        application.bmsBinder = null;
    }
}
