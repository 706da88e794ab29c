/*
 * Carries out the member actions chosen in the menu that MemberMenuOpenListener opens, using that
 * listener's activity and group. Messaging and viewing a profile start screens by contactId.
 * Promotion to admin shows progress, records the pending id on the activity and sends a role
 * change. Removal first asks again through a confirmation dialog.
 */
package com.selvevik.raven.group;

import android.support.v7.app.AlertDialog;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.chat.PrivateChatActivity;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.model.group.GroupMemberInfo;
import com.selvevik.raven.profile.ProfileActivity;

class MemberMenuCallback extends MemberActionCallback {

    final MemberMenuOpenListener owner;

    MemberMenuCallback(MemberMenuOpenListener owner) {
        this.owner = owner;
    }

    @Override
    void onMessage(GroupMemberInfo member) {
        super.onMessage(member);
        // Uses the same entry point that PrivateChatClickListener uses for a member row.
        PrivateChatActivity.start(owner.activity, member.contactId);
    }

    @Override
    void onViewProfile(GroupMemberInfo member) {
        super.onViewProfile(member);
        ProfileActivity.start(owner.activity, member.contactId);
    }

    @Override
    void onMakeGroupAdmin(GroupMemberInfo member) {
        super.onMakeGroupAdmin(member);
        owner.activity.showProgressDialog(R.string.making_group_admin);
        owner.activity.pendingAdminId = member.contactId;
        MessengerApplication.getInstance().getBmsClient().changeMemberRole(owner.activity.groupId, member.contactId, 1);
    }

    @Override
    void onRemoveUser(GroupMemberInfo member) {
        // Nothing is removed at this point. The dialog names the member and the group, and
        // RemoveMemberConfirmListener acts on its positive button.
        super.onRemoveUser(member);
        (new AlertDialog.Builder(owner.activity)).setMessage(owner.activity.getString(R.string.remove_from_group, new Object[] {
                ContactUtils.getGroupMemberName(member), owner.groupInfo.getName()
        })).setPositiveButton(R.string.remove, new RemoveMemberConfirmListener(this, member)).show();
    }

    @Override
    public void onAddToContact(GroupMemberInfo member) {
        super.onAddToContact(member);
        // Passes the member's name and contactId on to the phone-contacts helper.
        ContactUtils.addToPhoneContacts(owner.activity, member.name, member.contactId);
    }
}
