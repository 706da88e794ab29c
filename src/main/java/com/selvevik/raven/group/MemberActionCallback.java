/*
 * Base class for member-menu handlers. Every action has an empty default, so subclasses override
 * only the actions they handle.
 */
package com.selvevik.raven.group;

import com.selvevik.raven.model.group.GroupMemberInfo;

public abstract class MemberActionCallback {
    void onMessage(GroupMemberInfo member) {
    }

    void onViewProfile(GroupMemberInfo member) {
    }

    void onMakeGroupAdmin(GroupMemberInfo member) {
    }

    void onRemoveUser(GroupMemberInfo member) {
    }

    public void onAddToContact(GroupMemberInfo member) {
    }
}
