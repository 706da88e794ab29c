/*
 * Builds and shows a dialog of actions for one group member, picking which actions appear from a
 * bitmask mode. Callers chain setMember, setMode and setCallback before build, because the labels
 * use the member's name and the click listener reads member and callback from this builder.
 */
package com.selvevik.raven.group;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.selvevik.raven.R;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.model.group.GroupMemberInfo;

import java.util.HashMap;
import java.util.Map;

public class GroupMemberMenuBuilder {
    /**
     * Indexed by bit position: flag 1 is message, 2 is view, 4 is make admin, 8 is add to contact
     * and 16 is remove.
     */
    private final int[] actionLabels = {
            R.string.message_user, R.string.view_user,
            R.string.make_group_admin,
            R.string.add_to_contact, R.string.remove_user};
    MemberActionCallback callback;
    GroupMemberInfo member;
    private int mode;

    public GroupMemberMenuBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public GroupMemberMenuBuilder setCallback(MemberActionCallback callback) {
        this.callback = callback;
        return this;
    }

    public GroupMemberMenuBuilder setMember(GroupMemberInfo member) {
        this.member = member;
        return this;
    }

    public AlertDialog build(Context context) {

        // Maps each shown item's index to its action flag (1, 2, 4, 8, 16)
        Map map = new HashMap();
        int j = 0;
        // For mode 21 (1+4+16) this loop yields the map {0:1, 1:4, 2:16} and j ends at 3, giving
        // three dialog items.
        int i = 1;
        do {
            if (i > 16)
                break;

            if ((mode & i) == i) {
                map.put(j, i);
                j++;
            }
            i <<= 1;
        } while (true);

        CharSequence labels[] = new CharSequence[j];
        j = 1;
        i = 0;
        int k = 0;
        do {
            if (j > 16)
                break;

            if ((mode & j) == j) {
                // The admin label takes no name argument; every other label formats in the
                // member's name.
                if (j == 4)
                    labels[i] = context.getString(actionLabels[k]);
                else
                    labels[i] = context.getString(actionLabels[k], ContactUtils.getGroupMemberName(member));
                i++;
            }
            j <<= 1;
            // k advances on every bit, shown or not, so it stays aligned with actionLabels.
            k++;
        } while (true);

        return new AlertDialog.Builder(context).setItems(labels, new MemberMenuClickListener(this, map)).show();
    }
}
