/*
 * Binds a Contact to a list row whose only data-driven view is the name text; the photo, cancel
 * icon and layouts are exposed for callers to set directly. The constructor maps the inflated
 * views and calls invalidateAll. setContact marks the row dirty and asks for a rebind, and
 * executeBindings later copies the contact's name into the TextView. A long bitmask, guarded by
 * the instance lock, is the state shared by the setter, invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;

public class ItemGroupInvitedContactBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 5 of the array built by mapBindings are filled through this id map. Slots 0 and
     * 1, the root and the name, are not in it, and the constructor clears their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivCancel;
    public final RelativeLayout listMessage;
    public final RelativeLayout messageFirst;
    public final com.selvevik.raven.view.MessengerSimpleDraweeView userPhoto;
    private final RelativeLayout root;
    private com.selvevik.raven.model.Contact contact;
    public final TextView name;

    /**
     * Bit 0x1 means the contact changed and bit 0x2 means everything must be redrawn. Starting at
     * -1 sets every bit, so a new binding counts as pending.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.message_first, 2);
        sViewsWithIds.put(R.id.user_photo, 3);
        sViewsWithIds.put(R.id.list_message, 4);
        sViewsWithIds.put(R.id.iv_cancel, 5);
    }

    public ItemGroupInvitedContactBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivCancel = (ImageView) bindings[5];
        this.listMessage = (RelativeLayout) bindings[4];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.messageFirst = (RelativeLayout) bindings[2];
        this.userPhoto = (com.selvevik.raven.view.MessengerSimpleDraweeView) bindings[3];
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        setRootTag(root);
        // Runs last so that the first pass writes every bound view, even before setContact is
        // called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the flags. 0x2 alone is enough because executeBindings tests
            // the combined mask 0x3.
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

    public void setContact(com.selvevik.raven.model.Contact contact) {
        this.contact = contact;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll. The bit is set under the same lock
            // that executeBindings uses to read and clear the flags.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears in one locked step. A setter call that arrives during this pass
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.selvevik.raven.model.Contact contact = this.contact;
        java.lang.String contactGetName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null contact the name stays null, so the TextView is cleared instead of
                // keeping an earlier name.
                if (contact != null) {
                    // read contact.name
                    contactGetName = contact.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.name, contactGetName);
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

    public static ItemGroupInvitedContactBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_group_invited_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGroupInvitedContactBinding(bindingComponent, view);
    }
}
