/*
 * Fills a group row on a profile with the group's name and description, taken from a
 * ProfileDetails. setGroup stores the value and sets bit 0x1, and executeBindings, run after the
 * rebind request, copies both strings into their TextViews. The photo and divider are exposed for
 * callers to set directly.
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
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ItemProfileGroupBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final MessengerSimpleDraweeView groupPhoto;
    public final TextView name;
    public final RelativeLayout root;
    public final View divider;
    private final TextView description;
    private com.selvevik.raven.model.modelprofile.ProfileDetails group;

    /**
     * -1 marks every bit dirty. invalidateAll then narrows it to 0x2, which the 0x3 mask in
     * executeBindings still catches.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.group_photo, 3);
        sViewsWithIds.put(R.id.profile_group_divider, 4);
    }

    public ItemProfileGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots. The root, name and description have their tags cleared below, and the photo
        // and divider come from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.groupPhoto = (MessengerSimpleDraweeView) bindings[3];
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.description = (TextView) bindings[2];
        this.description.setTag(null);
        this.divider = (View) bindings[4];
        setRootTag(root);
        // Runs last so that the first pass clears or fills both texts, even before any group is
        // set.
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

    public void setGroup(com.selvevik.raven.model.modelprofile.ProfileDetails group) {
        this.group = group;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Only listeners are told here. The TextViews change on the pass that requestRebind
        // schedules.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a setGroup call racing with this pass
            // leaves its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.selvevik.raven.model.modelprofile.ProfileDetails group = this.group;
        java.lang.String groupDescription = null;
        java.lang.String groupName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null group leaves both strings null, which clears both TextViews.
                if (group != null) {
                    // read group.getDescription()
                    groupDescription = group.getDescription();
                    // read group.getName()
                    groupName = group.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.name, groupName);
            TextViewBindingAdapter.setText(this.description, groupDescription);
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

    public static ItemProfileGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views from other layouts before any cast in the constructor.
        if (!"layout/item_profile_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProfileGroupBinding(bindingComponent, view);
    }
}
