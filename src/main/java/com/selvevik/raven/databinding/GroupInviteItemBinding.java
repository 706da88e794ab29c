/*
 * Binds one GroupInfo to a row of a group invite list, sending the alias to the detail view and a
 * status line to the name view. setInvite and invalidateAll raise bit 0x1 or 0x2 under the
 * object's lock and request a rebind. executeBindings() takes and clears those bits, then picks
 * the status line through a chain of branch bits on a local copy, so each step depends on the ones
 * before it. Role -1 shows the already-invited text, 0 or 1 the already-added text, and any other
 * role the invite's status, or the empty_string resource when the status is empty or the word
 * "null".
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.GroupInfo;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class GroupInviteItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout listMessage;
    private final RelativeLayout rootLayout;
    private final TextView nameText;
    public final MessengerSimpleDraweeView userPhoto;
    public final TextView detail;
    private GroupInfo invite;
    // 0x1: invite changed, 0x2: everything invalidated; higher bits mark branches taken while binding
    private long mDirtyFlags = -1L;

    static {
        // The photo and list container are reached by id, in slots 3 and 4; slots 0 to 2 are the
        // root, detail and name views.
        sViewsWithIds.put(R.id.user_photo, 3);
        sViewsWithIds.put(R.id.list_message, 4);
    }

    public GroupInviteItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listMessage = (RelativeLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.userPhoto = (MessengerSimpleDraweeView) bindings[3];
        this.detail = (TextView) bindings[1];
        this.detail.setTag(null);
        setRootTag(root);
        // The dirty bit is raised before any invite is set, so the first pass runs with a null
        // invite.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * With a null invite the role stays 0, so the next pass shows the already-added text and a
     * null alias.
     */
    public void setInvite(GroupInfo invite) {
        this.invite = invite;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean alreadyAdded = false;
        GroupInfo invite = this.invite;
        String inviteName = null;
        int inviteStatus = 0;
        boolean isJoined = false;
        boolean isInvited;

        if ((dirtyFlags & 3) != 0) {
            if (invite != null) {
                inviteName = invite.alias;
                inviteStatus = invite.role;
            }

            // Role -1 sets 0x80 and leads straight to the invited text; every other role sets 0x40
            // and continues.
            isInvited = inviteStatus == -1;
            if ((dirtyFlags & 3) != 0) {
                if (isInvited) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            inviteName = null;
            isInvited = false;
        }

        if ((dirtyFlags & 0x40L) != 0) {
            if (invite != null) {
                inviteStatus = invite.role;
            }
            // Reads the role again; for a null invite the 0 from above stays.
            isJoined = inviteStatus == 1;
            if ((dirtyFlags & 0x40L) != 0) {
                if (isJoined) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }

        if ((dirtyFlags & 0x100L) != 0) {
            // Reached only when the role is neither -1 nor 1; role 0 is the other already-added
            // case.
            alreadyAdded = inviteStatus == 0;
        }

        if ((dirtyFlags & 0x40L) != 0) {
            if (isJoined) {
                alreadyAdded = true;
            }
            if ((dirtyFlags & 0x40L) != 0) {
                if (alreadyAdded) {
                    dirtyFlags |= 0x8L;
                } else {
                    // 0x4 marks roles other than -1, 0 and 1, the only case where the invite's own
                    // status is shown.
                    dirtyFlags |= 0x4L;
                }
            }
        } else {
            alreadyAdded = false;
        }

        String description;
        boolean descriptionEmpty;
        if ((dirtyFlags & 0x4L) != 0) {
            if (invite != null) {
                description = invite.status;
            } else {
                description = null;
            }
            // Empty covers both null and a zero-length string, so the equals check below never
            // runs on null.
            descriptionEmpty = TextUtils.isEmpty(description);
            if ((dirtyFlags & 0x4L) != 0) {
                if (descriptionEmpty) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            description = null;
            descriptionEmpty = false;
        }

        // A literal "null" counts as no description
        boolean noDescription;
        if ((dirtyFlags & 0x400L) != 0 && description != null) {
            noDescription = description.equals("null");
        } else {
            noDescription = false;
        }

        if ((dirtyFlags & 0x4L) != 0) {
            if (descriptionEmpty) {
                noDescription = true;
            }
            if ((dirtyFlags & 0x4L) != 0) {
                if (noDescription) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            noDescription = false;
        }

        // From here the steps run from the most general case back to the invited one. Each
        // replaces description when its own condition holds and clears it when its branch bit is
        // missing, leaving the result to a later step. Traced through: role 5 with status "Hi"
        // keeps "Hi", role 5 with status "null" gives the empty_string resource, role 1 gives the
        // already-added text, and role -1 the already-invited text.
        if ((dirtyFlags & 0x4L) != 0) {
            if (noDescription) {
                description = getRoot().getResources().getString(R.string.empty_string);
            }
        } else {
            description = null;
        }

        if ((dirtyFlags & 0x40L) != 0) {
            if (alreadyAdded) {
                description = getRoot().getResources().getString(R.string.already_added_to_the_group);
            }
        } else {
            description = null;
        }

        if ((dirtyFlags & 3) != 0) {
            if (isInvited) {
                description = getRoot().getResources().getString(R.string.already_invited_to_the_group);
            }
        } else {
            description = null;
        }

        // The computed status line goes to nameText and the alias to detail.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.nameText, description);
            TextViewBindingAdapter.setText(this.detail, inviteName);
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

    public static GroupInviteItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root's tag is not this layout's tag, so a root from
        // another layout is rejected before the constructor casts its views.
        if (!"layout/item_group_invite_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GroupInviteItemBinding(bindingComponent, view);
    }
}
