/*
 * Binds one Contact to a list row. setContact and invalidateAll raise a dirty bit in mDirtyFlags
 * under the object's lock and request a rebind. executeBindings() later takes and clears those
 * bits in one step, then writes the badge visibility, the name and the detail text. A null name
 * falls back to the empty_string resource, and the badge shows only when the contact's isActive is
 * false. The static bind() checks the root's layout tag before the constructor maps the views.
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
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ContactsItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView badge;
    private final TextView name;
    public final RelativeLayout container;
    public final MessengerSimpleDraweeView userPhoto;
    public final TextView detail;
    private Contact contact;
    // 0x1: contact changed, 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    static {
        // Only the photo view is looked up by id, in slot 4; slots 0 to 3 hold the root container
        // and the three text views.
        sViewsWithIds.put(R.id.user_photo, 4);
    }

    public ContactsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are five slots: 0 is the root container, 1 detail, 2 name, 3 badge and 4 photo,
        // and each cast below relies on this order.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.badge = (TextView) bindings[3];
        this.badge.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.userPhoto = (MessengerSimpleDraweeView) bindings[4];
        this.detail = (TextView) bindings[1];
        this.detail.setTag(null);
        setRootTag(root);
        // The dirty bit is raised before any contact is set, so the first pass fills the views
        // even with a null contact: the name becomes the empty_string resource, detail gets null
        // text and the badge is visible.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, and bit 0x2 alone passes every test against 3 below.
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
     * Null is accepted, and the next pass then shows the empty_string name and a visible badge.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing happen under one lock, so a setContact that lands after this
            // raises bit 0x1 again instead of being lost.
            this.mDirtyFlags = 0;
        }
        int isOwnerVisibility = 0;
        String contactName = null;
        Contact contact = this.contact;
        String contactDetail = null;
        int nameMissingVisibility = 0;
        boolean nameIsNull = false;
        boolean isOwner = false;

        if ((dirtyFlags & 3) != 0) {
            if (contact != null) {
                contactName = contact.name;
                contactDetail = contact.status;
                isOwner = contact.isActive;
            }

            if ((dirtyFlags & 3) != 0) {
                if (isOwner) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }

            nameIsNull = contactName == null;
            // 8 and 0 are View.GONE and View.VISIBLE, so an active contact hides the badge; with a
            // null contact isOwner stays false and the badge shows.
            isOwnerVisibility = isOwner ? 8 : 0;

            if ((dirtyFlags & 3) != 0) {
                if (nameIsNull) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }

        String displayName = null;
        if ((dirtyFlags & 8) != 0) {
            // Bit 8 is set only when the name is null, so this flag is 1 exactly then. A null name
            // gives 1 and the empty_string resource below, while "Ann" leaves it 0 and shows
            // "Ann". An empty name is not null and is shown as it is.
            nameMissingVisibility = nameIsNull ? 1 : 0;
        }

        if ((dirtyFlags & 3) != 0) {
            if (nameMissingVisibility != 0) {
                displayName = getRoot().getResources().getString(R.string.empty_string);
            } else {
                displayName = contactName;
            }
        }

        // All three views are written together, and only when bit 0x1 or 0x2 was pending.
        if ((dirtyFlags & 3) != 0) {
            this.badge.setVisibility(isOwnerVisibility);
            TextViewBindingAdapter.setText(this.name, displayName);
            TextViewBindingAdapter.setText(this.detail, contactDetail);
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

    /**
     * Throws RuntimeException when the root's tag is not this layout's tag, so a root from another
     * layout is rejected before any cast.
     */
    public static ContactsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_contacts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactsItemBinding(bindingComponent, view);
    }
}
