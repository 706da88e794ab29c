/*
 * Binds a LocationHolder to a place row: its name goes to the title and its vicinity to the
 * subtitle. setLocation stores the holder and flags it, and the rebind pass in executeBindings
 * copies both strings. The icons and layouts are exposed for callers to set directly. The
 * constructor's invalidateAll makes the first pass write both texts even before any location is
 * set.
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

public class ItemLocationHolderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final MessengerSimpleDraweeView itemIcon;
    public final MessengerSimpleDraweeView itemRedIcon;
    public final RelativeLayout listMessage;
    private final RelativeLayout root;
    public final TextView subtitle;
    private final TextView title;
    /**
     * May be null. In that case both texts are cleared on the next pass.
     */
    private com.selvevik.raven.googlemaps.LocationHolder location;

    /**
     * Bit 0x1 tracks setLocation and 0x2 a full refresh. -1 marks everything pending until the
     * first pass.
     */
    private long dirtyFlags = -1;
    public final RelativeLayout messageFirst;

    static {
        sViewsWithIds.put(R.id.message_first, 3);
        sViewsWithIds.put(R.id.item_icon, 4);
        sViewsWithIds.put(R.id.list_message, 5);
        sViewsWithIds.put(R.id.item_red_icon, 6);
    }

    public ItemLocationHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots. Slots 0 to 2, the root, subtitle and title, are not in the id map and have
        // their tags cleared below. Slots 3 to 6 come from the id map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemIcon = (MessengerSimpleDraweeView) bindings[4];
        this.itemRedIcon = (MessengerSimpleDraweeView) bindings[6];
        this.listMessage = (RelativeLayout) bindings[5];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.messageFirst = (RelativeLayout) bindings[3];
        this.subtitle = (TextView) bindings[1];
        this.subtitle.setTag(null);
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

    public void setLocation(com.selvevik.raven.googlemaps.LocationHolder location) {
        this.location = location;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells any property listeners on this binding that its variable changed. The TextViews
        // change only on the pass requested next.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means a setLocation call during this pass leaves its bit set
            // for the following pass.
            this.dirtyFlags = 0;
        }
        com.selvevik.raven.googlemaps.LocationHolder location = this.location;
        java.lang.String locationSubtitle = null;
        java.lang.String locationTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Both getters run in the same pass, so the title and subtitle always come from
                // the same holder.
                if (location != null) {
                    // read location.getVicinity()
                    locationSubtitle = location.getVicinity();
                    // read location.getName()
                    locationTitle = location.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.title, locationTitle);
            TextViewBindingAdapter.setText(this.subtitle, locationSubtitle);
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

    public static ItemLocationHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched tag throws instead of letting the constructor cast children of the wrong
        // layout.
        if (!"layout/item_location_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLocationHolderBinding(bindingComponent, view);
    }
}
