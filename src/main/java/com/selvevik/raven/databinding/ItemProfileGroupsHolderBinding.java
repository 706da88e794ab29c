/*
 * Drives a card that heads a profile's group list, showing the number of groups and hiding the
 * card when no list has been set. setGroups stores the list and sets bit 0x1, and executeBindings
 * derives the count text and the card visibility on the later pass. The LinearLayout for the
 * entries is exposed for callers to fill.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvevik.raven.R;

import java.util.List;

public class ItemProfileGroupsHolderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CardView card;
    public final LinearLayout groupsList;
    public final TextView title;
    private final TextView count;
    /**
     * Raw List: only whether it is null and its size are read.
     */
    private List groups;

    /**
     * Bit 0x1 tracks setGroups and 0x2 a full refresh. -1 keeps the binding pending until the
     * first pass.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_groups_title, 2);
        sViewsWithIds.put(R.id.ll_profile_groups, 3);
    }

    public ItemProfileGroupsHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.groupsList = (LinearLayout) bindings[3];
        this.count = (TextView) bindings[1];
        this.count.setTag(null);
        // The title has no binding expression, so its tag is left as it is, unlike the card and
        // the count.
        this.title = (TextView) bindings[2];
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

    public void setGroups(List groups) {
        this.groups = groups;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String countJavaLangString = null;
        boolean groupsNull = false;
        int countViewVISIBLEViewGONE = 0;
        java.util.List groups = this.groups;
        int groupsSize = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // read groups == null
                groupsNull = (groups) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(groupsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }



                // Example: null gives GONE and "0", an empty list gives VISIBLE and "0", and five
                // groups give VISIBLE and "5".
                if (groups != null) {
                    // read groups.size()
                    groupsSize = groups.size();
                }


                // read (groups == null) ? (View.GONE) : (View.VISIBLE)
                countViewVISIBLEViewGONE = ((groupsNull)) ? (View.GONE) : (View.VISIBLE);


                // read String.valueOf(groups.size())
                countJavaLangString = String.valueOf(groupsSize);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The card is the root, so hiding it also hides the title, the count and the list
            // inside it.
            this.card.setVisibility(countViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.count, countJavaLangString);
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

    public static ItemProfileGroupsHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from this layout, before the constructor casts its
        // children.
        if (!"layout/item_profile_groups_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProfileGroupsHolderBinding(bindingComponent, view);
    }
}
