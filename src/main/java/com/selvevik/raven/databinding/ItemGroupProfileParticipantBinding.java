/*
 * Fills a group member row from a GroupMemberInfo: the member's name, a details line from
 * ContactUtils.getDetails, and a role label whose text and visibility depend on the integer role.
 * setGroup stores the member and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings,
 * run on the requested rebind, reads and clears those bits under the instance lock before writing
 * to the views. Inside that pass, bits 0x4 to 0x200 are added to the local copy only to record
 * which branch each role and name test took. The 0x100 bit gates the lookup of the pending text.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ItemGroupProfileParticipantBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView adminLabel;
    public final TextView details;
    public final MessengerSimpleDraweeView participantPhoto;
    public final RelativeLayout root;
    public final View divider;
    private final TextView name;
    private com.selvevik.raven.model.group.GroupMemberInfo group;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings pass.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.participant_photo, 4);
        sViewsWithIds.put(R.id.paricipantItemDivider, 5);
    }

    public ItemGroupProfileParticipantBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.divider = (View) bindings[5];
        this.participantPhoto = (MessengerSimpleDraweeView) bindings[4];
        this.adminLabel = (TextView) bindings[3];
        this.adminLabel.setTag(null);
        this.details = (TextView) bindings[1];
        this.details.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setGroup(com.selvevik.raven.model.group.GroupMemberInfo group) {
        this.group = group;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Only notifies property listeners. The views change on the pass that requestRebind
        // schedules next.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults matter for a null member. The role stays 0 and the name stays null, so
        // the label is hidden and the name falls back to the empty_string resource.
        int groupStatusCode = 0;
        com.selvevik.raven.model.group.GroupMemberInfo group = this.group;
        java.lang.String groupName = null;
        boolean groupStatusCodeIsAdmin = false;
        int groupAdminLabelVisibility;
        boolean groupNameIsNull;
        java.lang.String groupDetails;

        // status code 0 hides the label, 1 marks an admin, -1 a pending member
        if ((dirtyFlags & 0x3L) != 0) {



                if (group != null) {
                    // read group.role
                    groupStatusCode = group.role;
                    // read group.name
                    groupName = group.name;
                }
                // read ContactUtils.getDetails(group)
                groupDetails = ContactUtils.getDetails(group);


                boolean groupStatusCodeIsNone = groupStatusCode == 0;
                groupStatusCodeIsAdmin = groupStatusCode == 1;
                // read group.name == null
                groupNameIsNull = (groupName) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(groupStatusCodeIsNone) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(groupStatusCodeIsAdmin) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(groupNameIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // Any non-zero role shows the label, including roles other than 1 and -1, which
                // get null text below.
                groupAdminLabelVisibility = groupStatusCodeIsNone ? View.GONE : View.VISIBLE;
        } else {
            // These placeholders only satisfy definite assignment. The views are written only when
            // 0x3 is set, and this branch runs only when it is not.
            groupAdminLabelVisibility = 0;
            groupStatusCode = 0;
            groupNameIsNull = false;
            groupDetails = null;
        }

        // read group.name == null ? @string/empty_string : group.name
        java.lang.String groupNameText = (dirtyFlags & 0x3L) != 0 ? groupNameIsNull ? getRoot().getResources().getString(R.string.empty_string) : groupName : null;
        java.lang.String groupAdminLabelText;
        // Bit 0x100 is set only on the non-admin path, so the pending check runs only for members
        // whose role is not 1.
        if ((dirtyFlags & 0x100L) != 0) {
            boolean groupStatusCodeIsPending = groupStatusCode == -1;
            if((dirtyFlags & 0x100L) != 0) {
                if(groupStatusCodeIsPending) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read @string/pending
            groupAdminLabelText = groupStatusCodeIsPending ? getRoot().getResources().getString(R.string.pending) : null;
        } else {
            groupAdminLabelText = null;
        }
        // The admin text is applied after the pending result, and the two never meet because 0x100
        // excludes admins. Trace: role 1 gives the admin string, role -1 the pending string, role
        // 0 a null text on a hidden label, and role 2 a null text on a visible label.
        if ((dirtyFlags & 0x3L) != 0) {
            if (groupStatusCodeIsAdmin) {
                // read @string/admin
                groupAdminLabelText = getRoot().getResources().getString(R.string.admin);
            }
        } else {
            groupAdminLabelText = null;
        }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.name, groupNameText);
            TextViewBindingAdapter.setText(this.adminLabel, groupAdminLabelText);
            // Text and visibility are written in the same pass, so the label never keeps text from
            // an earlier member.
            this.adminLabel.setVisibility(groupAdminLabelVisibility);
            TextViewBindingAdapter.setText(this.details, groupDetails);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Callers use the typed setters; no variable is set by id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing bound here is observable, so no field change is registered.
        return false;
    }

    public static ItemGroupProfileParticipantBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag. Any other view throws here
        // before the constructor casts its children.
        if (!"layout/item_group_profile_participant_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGroupProfileParticipantBinding(bindingComponent, view);
    }
}
