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
import com.selvevik.raven.model.Contact;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

/**
 * Shows a Contact in the auto-complete row. The name view gets the contact's name, or its phone
 * when the name is empty. The detail view gets the username.
 */
public class ContactAutoCompleteItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout listMessage;
    private final RelativeLayout rootLayout;
    private final TextView name;
    public final RelativeLayout messageFirst;
    public final MessengerSimpleDraweeView userPhoto;
    public final TextView detail;
    private Contact contact;
    // 0x1: contact changed, 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    static {
        // Indices 3 to 5 must match the casts in the constructor and stay below the count of 6
        // passed alongside.
        sViewsWithIds.put(R.id.message_first, 3);
        sViewsWithIds.put(R.id.user_photo, 4);
        sViewsWithIds.put(R.id.list_message, 5);
    }

    public ContactAutoCompleteItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.listMessage = (RelativeLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.messageFirst = (RelativeLayout) bindings[3];
        this.userPhoto = (MessengerSimpleDraweeView) bindings[4];
        this.detail = (TextView) bindings[1];
        this.detail.setTag(null);
        setRootTag(root);
        // Calling this from the constructor makes sure the first pass in executeBindings() fills both text views
        // before any contact is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any earlier bits are replaced. Bit 0x2 alone still
            // satisfies every test against 3 in executeBindings().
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
            // The flags are read and cleared in one locked step. A setContact that lands after
            // this raises bit 0x1 again, so hasPendingBindings() reports more work instead of the change being
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String contactName = null;
        String contactDetail = null;
        Contact contact = this.contact;
        boolean nameEmpty = false;

        if ((dirtyFlags & 3) != 0) {
            if (contact != null) {
                contactName = contact.name;
                contactDetail = contact.status;
            }

            // TextUtils.isEmpty is true for both null and "". A null contact therefore ends with
            // both views set to null, since the phone is also unread.
            nameEmpty = TextUtils.isEmpty(contactName);
            if ((dirtyFlags & 3) != 0) {
                if (nameEmpty) {
                    // Bit 8 records the empty-name branch and is what lets the phone be read
                    // below. Bit 4 is never tested.
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }

        // Falls back to the phone when the name is empty
        String displayName = null;
        if ((dirtyFlags & 8) != 0) {
            if (contact != null) {
                displayName = contact.phoneNumber;
            }
        }

        if ((dirtyFlags & 3) != 0) {
            displayName = nameEmpty ? displayName : contactName;
        }

        if ((dirtyFlags & 3) != 0) {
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

    public static ContactAutoCompleteItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws before a binding is built.
        if (!"layout/item_contact_auto_complete_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContactAutoCompleteItemBinding(bindingComponent, view);
    }
}
