package com.selvevik.raven.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.model.group.GroupCreationModel;

import java.util.ArrayList;
import java.util.List;

import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

/**
 * Second step of a new group: contacts are picked through the autocomplete field into the
 * invited list; "create" sends the group with them and closes with RESULT_OK.
 */
public class GroupUserInviteActivity extends LifecycleActivity {

    /** Contacts that can still be picked (the autocomplete suggestions). */
    List<Contact> contacts;
    final List<Contact> invitedContacts = new ArrayList<>();
    ContactAutoCompleteAdapter contactAdapter;
    InvitedContactsAdapter invitedAdapter;
    AutoCompleteTextView searchInput;

    private GroupCreationModel group;
    private InviteContactUpdateReceiver updateReceiver;

    public static void start(Activity activity, GroupCreationModel group, int requestCode) {
        Intent intent = new Intent(activity, GroupUserInviteActivity.class);
        intent.putExtra("group", group);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        group = extras.getParcelable("group");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user_invite);
        ToolbarUtils.setupToolbar(this, R.id.tb_group_user_invite);

        // Active contacts in the user's list, without the user.
        contacts = new ArrayList<>(MessengerApplication.getInstance().getDataManager().getContactsDao()
                .getContactsExcept(MessengerApplication.getInstance().getUserData().getUserId(), true));
        contactAdapter = new ContactAutoCompleteAdapter(this, this, R.layout.item_contact_auto_complete, contacts);
        searchInput = (AutoCompleteTextView) findViewById(R.id.actv_search_contact);
        searchInput.setAdapter(contactAdapter);
        searchInput.setOnItemClickListener(new InviteContactClickListener(this));

        invitedAdapter = new InvitedContactsAdapter(this);
        RecyclerView invitedList = (RecyclerView) findViewById(R.id.rv_invited_contacts);
        invitedList.setLayoutManager(new LinearLayoutManager(this));
        invitedList.setAdapter(invitedAdapter);

        updateReceiver = new InviteContactUpdateReceiver(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(MessengerApplication.getInstance()).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * "create" is offered once someone is invited.
     */
    void onInvitedContactsChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_user_invite, menu);
        MenuItem create = menu.findItem(R.id.action_create);
        create.getActionView().setOnClickListener(new InviteMenuClickListener(this, create));
        create.setVisible(!invitedContacts.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_create:
                List<String> memberNames = new ArrayList<>();
                for (Contact contact : invitedContacts) {
                    memberNames.add(contact.contactId);
                }
                group.setMemberNames(memberNames);
                MessengerApplication.getInstance().getBmsClient().createGroup(group);
                setResult(Activity.RESULT_OK);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
