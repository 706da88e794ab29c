/*
 * Binds a ProfileMetadata to the profile status card: its label and status text fill tvStatusLabel
 * and tvStatusValue. When the profile reports itself empty, the label is hidden and tvStatusEmpty
 * is shown instead. setProfileStatus stores the metadata and raises bit 0x1, and invalidateAll
 * raises 0x2. executeBindings rebuilds the texts and both visibilities from one snapshot whenever
 * either bit is set.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.modelprofile.ProfileMetadata;

public class ItemProfileStatusBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final CardView card;
    private final TextView tvStatusLabel;
    public final RelativeLayout profileStatus;
    public final TextView tvStatusValue;
    public final TextView tvStatusEmpty;
    public final TextView tvStatusTitle;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_status, 4);
        sViewsWithIds.put(R.id.tv_status_title, 5);
    }

    /**
     * This may be null. In that case the label is shown with null text and the empty hint is
     * hidden, the same as for a non-empty profile.
     */
    private ProfileMetadata profileStatus1;

    public ItemProfileStatusBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Slots 4 and 5 come from the id map. Slots 0 to 3 are the tagged card and text views.
        final Object[] sastBindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.card = (CardView) sastBindings[0];
        this.card.setTag(null);
        this.tvStatusLabel = (TextView) sastBindings[1];
        this.tvStatusLabel.setTag(null);
        this.profileStatus = (RelativeLayout) sastBindings[4];
        this.tvStatusValue = (TextView) sastBindings[3];
        this.tvStatusValue.setTag(null);
        this.tvStatusEmpty = (TextView) sastBindings[2];
        this.tvStatusEmpty.setTag(null);
        this.tvStatusTitle = (TextView) sastBindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        String statusLabel = null;
        // 0 is View.VISIBLE. The empty hint keeps this value unless the profile is found to be
        // non-empty.
        int tvStatusEmptyVisibility = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileMetadata profileStatus1 = this.profileStatus1;
        int tvStatusLabelVisibility;
        String status;
        if ((dirtyFlags & 0x3L) != 0) {
            boolean profileStatus1IsEmpty;
            if (profileStatus1 != null) {
                status = profileStatus1.getStatus();
                profileStatus1IsEmpty = profileStatus1.isEmpty();
                statusLabel = profileStatus1.getLabel();
            } else {
                profileStatus1IsEmpty = false;
                status = null;
            }
            // Example: when isEmpty() is true, the label is hidden and tvStatusEmpty stays
            // visible. When it is false, or the profile is null, the label is shown and the hint
            // is hidden.
            if (profileStatus1IsEmpty) {
                dirtyFlags = dirtyFlags | 0x8L | 0x20L;
            } else {
                dirtyFlags = dirtyFlags | 0x4L | 0x10L;
            }
            // either the label or the empty hint is shown
            tvStatusLabelVisibility = profileStatus1IsEmpty ? View.GONE : View.VISIBLE;
            if (!profileStatus1IsEmpty) {
                tvStatusEmptyVisibility = View.GONE;
            }
        } else {
            statusLabel = null;
            status = null;
            tvStatusLabelVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The label text is set even when the label is hidden, so it always holds whatever
            // getLabel() returned.
            TextViewBindingAdapter.setText(this.tvStatusLabel, statusLabel);
            this.tvStatusLabel.setVisibility(tvStatusLabelVisibility);
            TextViewBindingAdapter.setText(this.tvStatusValue, status);
            this.tvStatusEmpty.setVisibility(tvStatusEmptyVisibility);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The field is written before the flag is raised under the lock, so an executeBindings() that takes the flag
     * reads this metadata.
     */
    public void setProfileStatus(ProfileMetadata profileStatus1) {
        this.profileStatus1 = profileStatus1;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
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

    public static ItemProfileStatusBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view tagged layout/item_profile_status_0 is accepted. Any other tag throws.
        if (!"layout/item_profile_status_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProfileStatusBinding(bindingComponent, view);
    }
}
