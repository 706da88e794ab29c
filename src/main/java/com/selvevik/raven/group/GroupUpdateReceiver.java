/*
 * Keeps a GroupProfileDataLoader in step with local broadcasts. Invite, kick, role and
 * successful-leave events for its lounge rebuild the whole profile from the database. Subject and
 * photo updates, and contact photo or status updates, are patched directly into the loaded
 * profile. Each change is then reported to the matching GroupProfileListener callback. The
 * receiver registers itself in its constructor; GroupProfileDataLoader.destroy unregisters it.
 */
package com.selvevik.raven.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.group.GroupMemberInfo;

import java.io.File;

class GroupUpdateReceiver extends BroadcastReceiver {

    final GroupProfileDataLoader profile;

    public GroupUpdateReceiver(GroupProfileDataLoader profile) {
        this.profile = profile;

        // Uses the application-level LocalBroadcastManager for all seven actions, so the loader
        // receives these events independently of any screen.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MessengerApplication.getInstance());
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_JOIN"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_INVITE"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_UPDATE"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_KICK"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_ROLE_ASSIGNED"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.GROUP_LEFT"));
        manager.registerReceiver(this, new IntentFilter("com.selvevik.raven.CONTACT_UPDATE"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.selvevik.raven.GROUP_INVITE":
                String loungeId = intent.getStringExtra("loungeId");
                if (profile.loungeId.equals(loungeId)) {
                    // The profile is rebuilt before the listener call, so listeners reading the
                    // loader see the new member list.
                    profile.refresh();
                    String contactId = intent.getStringExtra("contactId");
                    profile.notifyMemberInvited(contactId);
                }
                break;
            case "com.selvevik.raven.GROUP_KICK":
                loungeId = intent.getStringExtra("loungeId");
                if (profile.loungeId.equals(loungeId)) {
                    profile.refresh();
                    String contactId = intent.getStringExtra("contactId");
                    profile.notifyMemberKicked(contactId);
                }
                break;
            case "com.selvevik.raven.GROUP_ROLE_ASSIGNED":
                loungeId = intent.getStringExtra("loungeId");
                if (profile.loungeId.equals(loungeId)) {
                    profile.refresh();
                    String contactId = intent.getStringExtra("contactId");
                    profile.notifyRoleAssigned(contactId);
                }
                break;
            case "com.selvevik.raven.GROUP_LEFT":
                // Only successful leaves refresh the profile; failed ones are handled by
                // GroupProfileReceiver.
                if (intent.getBooleanExtra("success", false)) {
                    loungeId = intent.getStringExtra("loungeId");
                    if (profile.loungeId.equals(loungeId)) {
                        profile.refresh();
                    }
                }
                break;
            case "com.selvevik.raven.GROUP_UPDATE":
                loungeId = intent.getStringExtra("loungeId");
                if (profile.loungeId.equals(loungeId)) {
                    // Subject and photo are independent extras; one intent can carry either or
                    // both. Each is written into groupInfo without a database reload.
                    if (intent.hasExtra("subject")) {
                        String subject = intent.getStringExtra("subject");
                        profile.groupInfo.setName(subject);
                        profile.notifySubjectChanged(subject);
                    }
                    if (intent.hasExtra("photoPath")) {
                        String photoPath = intent.getStringExtra("photoPath");
                        // The extra is a file path and is turned into a file URI, the same form
                        // setLoading builds from the stored photo.
                        final Uri photo = Uri.fromFile(new File(photoPath));
                        profile.groupInfo.setPhotoUri(photo);
                        profile.notifyPhotoChanged(photo);
                    }
                }
                break;
            case "com.selvevik.raven.CONTACT_UPDATE":
                // Contact updates are not filtered by lounge; they apply whenever the contact is a
                // member of the loaded profile.
                String contactId = intent.getStringExtra("contactId");
                for (GroupMemberInfo member : profile.groupInfo.getMembers()) {
                    if (member.contactId.equals(contactId)) {
                        if (intent.hasExtra("photoPath")) {
                            member.profilePhoto = intent.getStringExtra("photoPath");
                            profile.notifyContactPhotoChanged(contactId);
                        }
                        if (intent.hasExtra("status")) {
                            member.status = intent.getStringExtra("status");
                            profile.notifyContactStatusChanged(contactId);
                        }
                        // Contact ids are treated as unique in the member list, so the loop stops
                        // at the first match.
                        break;
                    }
                }
                break;
        }
    }
}
