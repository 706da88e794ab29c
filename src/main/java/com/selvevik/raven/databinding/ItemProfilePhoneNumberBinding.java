/*
 * Binds a phone number string into tvPhoneNumber on a profile card. setPhoneNumber stores the
 * value and raises bit 0x1, and invalidateAll raises 0x2. executeBindings writes the stored number
 * into the text view whenever it takes either bit.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.selvevik.raven.R;

public class ItemProfilePhoneNumberBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final CardView card;
    public final TextView tvProfileStatus;
    public final TextView tvPhoneNumber;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the status view is located by id, in slot 2. Slot 0 (the card) and slot 1 (the
        // phone number view) are located by layout tag.
        sViewsWithIds.put(R.id.profile_status, 2);
    }

    private String phoneNumber;

    public ItemProfilePhoneNumberBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] sastBindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.card = (CardView) sastBindings[0];
        this.card.setTag(null);
        this.tvProfileStatus = (TextView) sastBindings[2];
        this.tvPhoneNumber = (TextView) sastBindings[1];
        this.tvPhoneNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the 0x3 mask, so a full invalidate rewrites the number from
            // whatever the field holds, which is null if no number was ever set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read after the flags are taken, so any setter whose flag was taken here has
        // already stored its value.
        java.lang.String phoneNumber = this.phoneNumber;

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvPhoneNumber, phoneNumber);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The field is written before the flag is raised under the lock, so an executeBindings() that sees the flag
     * reads this number.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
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

    public static ItemProfilePhoneNumberBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view tagged layout/item_profile_phone_number_0 is accepted. Any other tag throws.
        if (!"layout/item_profile_phone_number_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProfilePhoneNumberBinding(bindingComponent, view);
    }
}
