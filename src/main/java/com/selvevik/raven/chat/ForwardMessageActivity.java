/*
 * Lets the user choose where to forward a message. The message from the intent extra is handed to
 * a tabbed pager adapter, and the tab strip is linked to both the pager and the toolbar.
 */
package com.selvevik.raven.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.tabs.TabsAdapter;

import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

public class ForwardMessageActivity extends LifecycleActivity {
    private Message message;

    /**
     * The message travels as a parcelable extra under the key "message", which readIntentExtras
     * reads back.
     */
    public static void start(Context context, Message message) {
        Intent intent = new Intent(context, ForwardMessageActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        message = extras.getParcelable("message");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_message);

        ViewPager pager = (ViewPager) findViewById(R.id.vp_forward_message);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager(), message));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_forward_message);
        tabLayout.setupWithViewPager(pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        pager.setOffscreenPageLimit(3);

        // setup toolbar
        ToolbarUtils.setupWithTabs(this, R.id.tb_forward_message, tabLayout);
    }
}
