/*
 * Binds an ImageItemCollection to the profile media card, hiding the card when there are no images
 * and showing the image count in tvMediaCount. setMediaData stores the collection and raises bit
 * 0x1, and invalidateAll raises 0x2. executeBindings acts on either bit and derives both the
 * visibility and the count text from one snapshot of the field.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.modelprofile.ImageItem;
import com.selvevik.raven.model.modelprofile.ImageItemCollection;

import java.util.List;

public class ItemProfileMediaBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final CardView card;
    private final TextView tvMediaCount;
    public final RelativeLayout profileMedia;
    public final LinearLayout profileMediaIvs;
    public final TextView tvMediaTitle;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_media, 2);
        sViewsWithIds.put(R.id.tv_media_title, 3);
        sViewsWithIds.put(R.id.profile_media_ivs, 4);
    }

    /**
     * This may be null. A null collection hides the card and sets the count text to 0.
     */
    private ImageItemCollection mediaData;

    public ItemProfileMediaBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] sastBindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.card = (CardView) sastBindings[0];
        this.card.setTag(null);
        this.tvMediaCount = (TextView) sastBindings[1];
        this.tvMediaCount.setTag(null);
        this.profileMedia = (RelativeLayout) sastBindings[2];
        this.profileMediaIvs = (LinearLayout) sastBindings[4];
        this.tvMediaTitle = (TextView) sastBindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Flag 0x2 makes the next executeBindings() refresh both the card and the count.
     */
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
        List<ImageItem> mediaDataImages = null;
        // 0 is View.VISIBLE. The card keeps this value unless the images turn out to be empty.
        int cardVisibility = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageItemCollection mediaData = this.mediaData;
        String mediaCount;
        boolean mediaDataIsNull;
        if ((dirtyFlags & 0x3L) != 0) {
            mediaDataIsNull = mediaData == null;
            // 0x10 marks that the image list has to be checked for emptiness
            if (mediaDataIsNull) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            // Example: a list of three images gives the text 3. A collection whose getImages()
            // returns null gives 0.
            mediaDataImages = mediaData != null ? mediaData.getImages() : null;
            mediaCount = String.valueOf(mediaDataImages != null ? mediaDataImages.size() : 0);
        } else {
            mediaCount = null;
            mediaDataIsNull = false;
        }
        boolean mediaDataImagesIsEmpty;
        // Bit 0x10 is set above only for a non-null collection. A collection with a null list
        // therefore leaves this false, and the card stays visible with a count of 0.
        if ((dirtyFlags & 0x10L) != 0 && mediaDataImages != null) {
            mediaDataImagesIsEmpty = mediaDataImages.isEmpty();
        } else {
            mediaDataImagesIsEmpty = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null collection is treated as empty, so the card is hidden rather than showing a
            // count of 0.
            if (mediaDataIsNull) {
                mediaDataImagesIsEmpty = true;
            }
            if (mediaDataImagesIsEmpty) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            if (mediaDataImagesIsEmpty) {
                cardVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Visibility and count are written together, from the same snapshot, whenever 0x1 or
            // 0x2 was set.
            this.card.setVisibility(cardVisibility);
            TextViewBindingAdapter.setText(this.tvMediaCount, mediaCount);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The field is written before the flag is raised under the lock, so an executeBindings() that takes the flag
     * also reads the new value.
     */
    public void setMediaData(ImageItemCollection mediaData) {
        this.mediaData = mediaData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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

    public static ItemProfileMediaBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view tagged layout/item_profile_media_0 is accepted. Any other tag throws.
        if (!"layout/item_profile_media_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProfileMediaBinding(bindingComponent, view);
    }
}
