/*
 * Callbacks for observers of GroupProfileDataLoader that want fine-grained group and member
 * changes, in addition to the warehouse notifications.
 */
package com.selvevik.raven.group;

import android.net.Uri;

public interface GroupProfileListener {

    void onSubjectChanged(String newSubject);
    void onPhotoChanged(Uri newPhoto);

    void onMemberInvited(String contactId);
    void onMemberKicked(String contactId);
    void onRoleAssigned(String contactId);

    void onContactPhotoChanged(String contactId);
    void onContactStatusChanged(String contactId);
}
