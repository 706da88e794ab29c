/*
 * Holds typed references to the views of a current-location row and binds no data. The constructor
 * maps six views, and executeBindings() only clears the pending flag that invalidateAll() sets.
 * The icon, username and accuracy views are public fields, and nothing in this class writes them.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class CurrentLocationItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final MessengerSimpleDraweeView itemIcon;
    public final RelativeLayout listMessage;
    private final RelativeLayout rootLayout;
    public final RelativeLayout messageFirst;
    public final TextView accuracy;
    public final TextView username;
    private long mDirtyFlags = -1L;

    static {
        // Each id maps to its slot in the array that mapBindings returns. Slot 0 is the root
        // itself, which is why the array has six entries for five ids.
        sViewsWithIds.put(R.id.message_first, 1);
        sViewsWithIds.put(R.id.item_icon, 2);
        sViewsWithIds.put(R.id.list_message, 3);
        sViewsWithIds.put(R.id.username, 4);
        sViewsWithIds.put(R.id.tv_accuracy, 5);
    }

    public CurrentLocationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.itemIcon = (MessengerSimpleDraweeView) bindings[2];
        this.listMessage = (RelativeLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the views found by id keep theirs.
        this.rootLayout.setTag(null);
        this.messageFirst = (RelativeLayout) bindings[1];
        this.accuracy = (TextView) bindings[5];
        this.username = (TextView) bindings[4];
        setRootTag(root);
        // Leaves a pending flag, so the first pass runs and hasPendingBindings() turns false only
        // after it.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single bit 0x1 covers everything, since there is no variable to mark separately.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction or invalidateAll() until executeBindings() clears the
            // flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // This only clears the pending flags so that hasPendingBindings() reports false afterwards. No view is
        // written here.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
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

    public static CurrentLocationItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root's tag is not this layout's tag, so a root from
        // another layout is rejected before the constructor casts its views.
        if (!"layout/item_current_location_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CurrentLocationItemBinding(bindingComponent, view);
    }
}
