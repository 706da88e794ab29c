package com.selvevik.raven.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvevik.raven.R;

import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

/**
 * "New chat": the contact list of the main screen's third tab on its own screen.
 */
public class ChatStarterActivity extends LifecycleActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChatStarterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_starter);
        ToolbarUtils.setupToolbar(this, R.id.tb_chat_starter);

        // On recreation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_contacts, ContactListFragment.newInstance())
                    .commit();
        }
    }
}
