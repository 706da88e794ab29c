/*
 * Keeps the rows of a ContactListDataSource current when a contact update broadcast arrives. It
 * registers itself with the local broadcast manager as soon as it is built. It then finds the
 * contact by id in the list currently shown, copies in the photo path and status extras that are
 * present, and reports the changed position.
 */
package com.selvevik.raven.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.Contact;

import java.util.List;

class ContactUpdateReceiver extends BroadcastReceiver {

    final ContactListDataSource dataSource;

    public ContactUpdateReceiver(ContactListDataSource dataSource){
        this.dataSource = dataSource;
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance()).registerReceiver(this, new IntentFilter("com.selvevik.raven.CONTACT_UPDATE"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()){

            case "com.selvevik.raven.CONTACT_UPDATE":{
                String contactId = intent.getStringExtra("contactId");
                // Same choice as getItemCount, so i is the position the list displays.
                List<Contact> list = TextUtils.isEmpty(dataSource.filterText) ? dataSource.contacts : dataSource.filteredContacts;
                for (int i = 0; i < list.size(); i++) {
                    Contact c = list.get(i);
                    if (c.contactId.equals(contactId)) {
                        if(intent.hasExtra("photoPath"))
                            c.profilePhoto = intent.getStringExtra("photoPath");
                        if(intent.hasExtra("status")) {
                            c.status = intent.getStringExtra("status");
                            // A missing statusTime extra keeps the old time.
                            c.statusUpdateTime = intent.getLongExtra("statusTime", c.statusUpdateTime);
                        }
                        dataSource.notifyItemChanged(i);
                        // Only the first row with this id is updated.
                        break;
                    }
                }
            }
            break;
        }
    }
}
