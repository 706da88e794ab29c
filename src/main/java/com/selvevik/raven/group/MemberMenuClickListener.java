/*
 * Maps the tapped dialog row back to its action flag through the map built in
 * GroupMemberMenuBuilder.build. It then calls the matching callback method with the builder's
 * member.
 */
package com.selvevik.raven.group;

import android.content.DialogInterface;

import java.util.Map;

class MemberMenuClickListener implements DialogInterface.OnClickListener {
    final GroupMemberMenuBuilder builder;
    final Map actionMap;

    MemberMenuClickListener(GroupMemberMenuBuilder builder, Map map) {
        this.builder = builder;
        actionMap = map;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index is the row's position among the shown items, not among all actions; for
        // example, with mode 21, row 1 maps to flag 4 and makes the member an admin.
        switch ((Integer) actionMap.get(i)) {
            case 1:
                builder.callback.onMessage(builder.member);
                break;
            case 2:
                builder.callback.onViewProfile(builder.member);
                break;
            case 4:
                builder.callback.onMakeGroupAdmin(builder.member);
                break;
            case 8:
                builder.callback.onAddToContact(builder.member);
                break;
            case 16:
                builder.callback.onRemoveUser(builder.member);
                break;
        }
    }
}
