package com.selvevik.raven.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.GroupInfo;

import java.util.List;

import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

/**
 * Picks a contact to invite into an existing group. The picked contact id goes back to the caller
 * as the "contactId" extra; contacts already in the group or invited are refused with a note.
 */
public class ContactGroupInviteActivity extends LifecycleActivity {

    /** Empty when started with no group (ViewActivity): then every contact is a candidate. */
    String groupId = "";
    List<GroupInfo> candidates;

    public static void start(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, ContactGroupInviteActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        groupId = extras.getString("groupId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_group_invite);
        ToolbarUtils.setupToolbar(this, R.id.tb_contact_group_invite);

        // Each row carries the contact's role in this group, -2 when not in it.
        candidates = MessengerApplication.getInstance().getDataManager().getContactsDao()
                .getParticipants(groupId, MessengerApplication.getInstance().getUserData().getUserId());

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_contacts);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new GroupInviteAdapter(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void onContactPicked(GroupInfo candidate) {
        switch (candidate.role) {
            case -2:
                setResult(Activity.RESULT_OK, new Intent().putExtra("contactId", candidate.contactId));
                finish();
                break;
            case -1:
                Toast.makeText(this, R.string.already_invited_to_the_group, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, R.string.already_added_to_the_group, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
