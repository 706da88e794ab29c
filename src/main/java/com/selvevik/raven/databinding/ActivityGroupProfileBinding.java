/*
 * View binding for the group profile screen. The constructor walks the inflated tree once with
 * mapBindings and casts the resulting slots into typed view fields and two nested bindings, one
 * for the included media layout and one for the participants layout. The binding has no variables
 * of its own, so its dirty flag only records that a rebind is pending. invalidateAll,
 * hasPendingBindings and executeBindings each forward to both nested bindings. bind accepts a view
 * only if its root carries this layout's tag.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ActivityGroupProfileBinding extends ViewDataBinding {
    
    /**
     * Records which layouts are included and which slots their bindings occupy. It is filled in
     * the static block below and read by mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that are located by id rather than by layout tag.
     */
    private static final SparseIntArray sViewsWithIds;
    
    public final AppBarLayout appBarLayout;
    public final CoordinatorLayout coordinator;
    private final LinearLayout contentLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CardView cvClearGroup;
    public final CardView cvJoinStatus;
    public final CardView cvLeaveGroup;
    public final MessengerSimpleDraweeView groupImage;
    public final ItemProfileMediaBinding profileMedia;
    public final ItemGroupProfileParticipantsHolderBinding participantsHolder;
    public final android.view.View root;
    public final Toolbar toolbar;
    public final android.view.View toolbarDivider;
    public final TextView tvClearGroup;
    public final TextView tvLeaveGroup;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Both includes sit inside slot 2, the content layout. Their bindings go into slots 3 and
        // 4, which the constructor casts to ItemProfileMediaBinding and
        // ItemGroupProfileParticipantsHolderBinding.
        sIncludes.setIncludes(2,
            new String[] {"item_profile_media", "item_group_profile_participants_holder"},
            new int[] {3, 4},
            new int[] {R.layout.item_profile_media, R.layout.item_group_profile_participants_holder});
        // Indices 5 to 13 must match the casts in the constructor. The 14 slots read there cover
        // indices 0 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.collapsing_toolbar, 6);
        sViewsWithIds.put(R.id.group_image, 7);
        sViewsWithIds.put(R.id.cv_join_status, 8);
        sViewsWithIds.put(R.id.cv_leave_group, 9);
        sViewsWithIds.put(R.id.tv_leave_group, 10);
        sViewsWithIds.put(R.id.cv_clear_group, 11);
        sViewsWithIds.put(R.id.tv_clear_group, 12);
        sViewsWithIds.put(R.id.toolbar_divider, 13);
    }

    public ActivityGroupProfileBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 2);
        // The result has 14 slots. Slots 5 to 13 come from the id map, and the others come from
        // layout tags and the includes table.
        final Object[] sastBindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) sastBindings[5];
        // Slot 0 is the layout's root view, so coordinator and root refer to the same view.
        this.coordinator = (CoordinatorLayout) sastBindings[0];
        // A tag that served only to locate a view during mapping is cleared once the view is
        // captured in a field.
        this.coordinator.setTag(null);
        this.collapsingToolbar = (CollapsingToolbarLayout) sastBindings[6];
        this.cvClearGroup = (CardView) sastBindings[11];
        this.cvJoinStatus = (CardView) sastBindings[8];
        this.cvLeaveGroup = (CardView) sastBindings[9];
        this.root = (android.view.View) sastBindings[0];
        this.root.setTag(null);
        this.groupImage = (MessengerSimpleDraweeView) sastBindings[7];
        this.profileMedia = (ItemProfileMediaBinding) sastBindings[3];
        this.participantsHolder = (ItemGroupProfileParticipantsHolderBinding) sastBindings[4];
        this.contentLayout = (LinearLayout) sastBindings[2];
        this.contentLayout.setTag(null);
        this.toolbar = (Toolbar) sastBindings[1];
        this.toolbar.setTag(null);
        this.toolbarDivider = (android.view.View) sastBindings[13];
        this.toolbarDivider.setTag(null);
        this.tvClearGroup = (TextView) sastBindings[12];
        this.tvLeaveGroup = (TextView) sastBindings[10];
        // invalidateAll() must come after every field is assigned, because it calls into profileMedia and
        // participantsHolder.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the only flag this class sets. It only marks a pending rebind, because
            // executeBindings has nothing of its own to bind.
            mDirtyFlags = 0x8L;
        }
        // The nested bindings are invalidated too, so a full rebind also refreshes the included
        // media card and participants holder.
        profileMedia.invalidateAll();
        participantsHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (profileMedia.hasPendingBindings()) {
            return true;
        }
        if (participantsHolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and reset under the lock, so a flag raised after this point
            // survives for the next pass.
            mDirtyFlags = 0;
        }
        // A rebind here only flushes the two included bindings. No view of this layout receives
        // bound data.
        profileMedia.executePendingBindings();
        participantsHolder.executePendingBindings();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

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

    public static ActivityGroupProfileBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_group_profile_0. Any other tag, including
        // null, throws a RuntimeException rather than binding the wrong layout.
        if (!"layout/activity_group_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGroupProfileBinding(bindingComponent, view);
    }
}
