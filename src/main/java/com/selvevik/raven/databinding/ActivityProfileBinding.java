package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.view.MessengerSimpleDraweeView;
import com.selvevik.raven.model.modelprofile.UserProfile;

/**
 * Binds the profile screen. Four included item layouts get their own bindings, and of the views
 * here only the card's visibility depends on the profile.
 */
public class ActivityProfileBinding extends ViewDataBinding {

    /**
     * 12 slots. The includes sit in slots 3 to 6 under the view at index 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The three arrays are parallel: entry i of each describes one include. They must keep the
        // same length and order, or a layout lands in the wrong slot.
        sIncludes.setIncludes(1, new String[] {"item_profile_status", "item_profile_media", "item_profile_groups_holder", "item_profile_phone_number"}, new int[] {3, 4, 5, 6}, new int[] {R.layout.item_profile_status, R.layout.item_profile_media, R.layout.item_profile_groups_holder, R.layout.item_profile_phone_number});
        sViewsWithIds.put(R.id.app_bar_layout, 7);
        sViewsWithIds.put(R.id.collapsing_toolbar, 8);
        sViewsWithIds.put(R.id.profile_image, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.tv_add_to_contacts, 11);
    }
    // views
    public final android.support.design.widget.AppBarLayout appBarLayout;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
    public final android.support.v7.widget.CardView profileCard;
    private final android.widget.LinearLayout contentLayout;
    public final ItemProfileGroupsHolderBinding groupsHolder;
    public final MessengerSimpleDraweeView profileImage;
    public final ItemProfileMediaBinding mediaHolder;
    public final ItemProfilePhoneNumberBinding phoneNumberHolder;
    public final ItemProfileStatusBinding statusHolder;
    public final android.support.v7.widget.Toolbar toolbar;
    public final TextView addToContactsButton;
    // variables
    private UserProfile mProfile;
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;

    public ActivityProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        // views of the layout, by their index
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[7];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.collapsingToolbar = (android.support.design.widget.CollapsingToolbarLayout) bindings[8];
        this.profileCard = (android.support.v7.widget.CardView) bindings[2];
        this.profileCard.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.groupsHolder = (ItemProfileGroupsHolderBinding) bindings[5];
        this.profileImage = (MessengerSimpleDraweeView) bindings[9];
        this.mediaHolder = (ItemProfileMediaBinding) bindings[4];
        this.phoneNumberHolder = (ItemProfilePhoneNumberBinding) bindings[6];
        this.statusHolder = (ItemProfileStatusBinding) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[10];
        this.addToContactsButton = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 here and 0x10 from setProfile make up the 0x30 mask in executeBindings(). Either bit
                // alone makes executeBindings() recompute the card visibility.
                mDirtyFlags = 0x20L;
        }
        // The included bindings are reset too, so hasPendingBindings() reports them as pending until the next pass.
        statusHolder.invalidateAll();
        mediaHolder.invalidateAll();
        groupsHolder.invalidateAll();
        phoneNumberHolder.invalidateAll();
        requestRebind();
    }

    // reports whether this binding or one of the included ones has pending bindings
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included bindings are asked only once this binding's own flags are clear, and the
        // first pending one ends the check.
        if (statusHolder.hasPendingBindings()) {
            return true;
        }
        if (mediaHolder.hasPendingBindings()) {
            return true;
        }
        if (groupsHolder.hasPendingBindings()) {
            return true;
        }
        if (phoneNumberHolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setProfile(UserProfile profile) {
        // The field is set before its bit, so a pass that sees the bit also reads the new profile.
        this.mProfile = profile;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    // applies the pending bindings to the views, then runs the included bindings
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean profileIsHidden = false;
        int Profile3 = 0;
        UserProfile profile = mProfile;
        boolean Profile1 = false;
        // The card is GONE (8) on the own profile, or on another's when isInContactList()
        // is true. Otherwise it stays VISIBLE (0), which includes a null profile. Example:
        // another's profile in the contact list gives 8; another's not in it gives 0.
        if ((dirtyFlags & 0x30L) != 0) {

                if (profile != null) {
                    Profile1 = profile.isOwnProfile();
                }
                if((dirtyFlags & 0x30L) != 0) {
                    if(Profile1) {
                            // Bits 0x40 to 0x200 only record which branch was taken. Only 0x100 is
                            // tested, so isInContactList() is read only on another's profile.
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x100L) != 0) {

                        if (profile != null) {
                            // read Profile.inContactList
                            profileIsHidden = profile.isInContactList();
                        }
                }
                if((dirtyFlags & 0x30L) != 0) {
                    if(Profile1) {
                            profileIsHidden = true;
                    }
                    if((dirtyFlags & 0x30L) != 0) {
                        if(profileIsHidden) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if(profileIsHidden) {
                            Profile3 = 8;
                    }
                }
        }
        // A pass with neither 0x10 nor 0x20 set leaves the card's current visibility alone.
        if ((dirtyFlags & 0x30L) != 0) {
            this.profileCard.setVisibility(Profile3);
        }
        // These run on every pass, whatever dirty bits were set here.
        this.statusHolder.executePendingBindings();
        this.mediaHolder.executePendingBindings();
        this.groupsHolder.executePendingBindings();
        this.phoneNumberHolder.executePendingBindings();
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

    public static ActivityProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag, a null tag included, throws before any cast.
        if (!"layout/activity_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProfileBinding(bindingComponent, view);
    }
}
