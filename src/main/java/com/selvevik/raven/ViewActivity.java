/*
 * Shows whatever layout id arrives in the "a" extra, falling back to activity_view. The display
 * methods have the signature android:onClick needs. Each opens another ViewActivity with a
 * different layout, except displayContactList, which opens ContactGroupInviteActivity.
 */
package com.selvevik.raven;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selvevik.raven.contact.ContactGroupInviteActivity;

public class ViewActivity extends AppCompatActivity {

    public static void start(Context c, int layout) {
        Intent i = new Intent(c, ViewActivity.class);
        i.putExtra("a", layout);
        c.startActivity(i);
    }

    @TargetApi(14)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No views are looked up or filled, so each layout appears exactly as inflated, with no
        // data bound.
        setContentView(getIntent().getIntExtra("a", R.layout.activity_view));
    }

    public void displayPrivateChat(View v) {
        // Each call adds a new ViewActivity on top, and the current one stays on the back stack.
        start(this, R.layout.activity_chat_private);
    }

    public void displayChatList(View v) {
        start(this, R.layout.activity_chat_list);
    }

    public void displayWelcome(View v) {
        start(this, R.layout.activity_welcome);
    }

    public void displayUserProfile(View v) {
        start(this, R.layout.activity_profile);
    }

    public void displayContactList(View v) {
        startActivity(new Intent(this, ContactGroupInviteActivity.class));
    }

    public void displayEditProfile(View v) {
        start(this, R.layout.activity_create_profile);
    }
}
