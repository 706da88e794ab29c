/*
 * Binds a received location bubble to a LocationMessage and an optional caption, showing or hiding
 * each text according to what the message holds. setLocation() sets bit 0x1, setCaption() sets 0x2
 * and invalidateAll() sets 0x4. executeBindings() refreshes the location texts under mask 0x5 and
 * the caption under mask 0x6. The formatted time goes into both mDistanceText and distanceTextTwo,
 * and exactly one of them is visible: distanceTextTwo when the message has a vicinity or an
 * address, mDistanceText when it has neither.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ItemChatBubbleReceivedLocationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the image is looked up by id, in slot 6. Slots 1 to 5 are the bound text views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_image, 6);
    }
    // views
    public final MessengerSimpleDraweeView image;
    public final android.widget.LinearLayout rootLayout;
    /**
     * This view is visible only when both vicinity and address are empty. Being private, it is
     * reached only through executeBindings().
     */
    private final android.widget.TextView mDistanceText;
    public final TextView distanceTextTwo;
    public final android.widget.TextView addressText;
    public final android.widget.TextView captionText;
    public final android.widget.TextView nameText;
    // variables
    private LocationMessage mLocation;
    /**
     * A null caption hides captionText. A non-null one, even an empty one, keeps it visible.
     */
    private CharSequence mCaption;
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;

    public ItemChatBubbleReceivedLocationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, by their index
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.image = (MessengerSimpleDraweeView) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mDistanceText = (android.widget.TextView) bindings[2];
        this.mDistanceText.setTag(null);
        this.distanceTextTwo = (TextView) bindings[5];
        this.distanceTextTwo.setTag(null);
        this.addressText = (android.widget.TextView) bindings[3];
        this.addressText.setTag(null);
        this.captionText = (android.widget.TextView) bindings[1];
        this.captionText.setTag(null);
        this.nameText = (android.widget.TextView) bindings[4];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside both 0x5 and 0x6, so a full invalidation refreshes the
                // location texts and the caption alike.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // reports whether any bindings are still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setLocation(LocationMessage location) {
        this.mLocation = location;
        synchronized(this) {
            // Or-ed in so that a caption bit already pending survives and the next pass handles
            // both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setCaption(CharSequence caption) {
        this.mCaption = caption;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    // applies the pending bindings to the views
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String locationVicinity = null;
        long locationTime = 0;
        String mDistanceTextAndroidStringmDistanceTextNULL = null;
        String locationAddress = null;
        int mDistanceTextVISIBLE = 0;
        boolean locationVicinityEmpty = false;
        int distanceTextTwoVISIBLE = 0;
        int addressTextVISIBLE = 0;
        int captionTextVISIBLE = 0;
        int nameTextVISIBLE = 0;
        boolean captionnull = false;
        boolean locationVicinityEmptyMDistanceTextVISIBLECount = false;
        boolean locationAddressEmpty = false;
        // The flags are read and zeroed under the lock, so a setter call during the pass marks the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CharSequence caption = mCaption;
        LocationMessage location = mLocation;
        if ((dirtyFlags & 0x5L) != 0) {

                // A null location leaves vicinity and address null and the time 0. Both then count
                // as empty: name and address are hidden, and only mDistanceText shows
                // ChatUtils.formatTime(0).
                if (location != null) {
                    // read location.vicinity
                    locationVicinity = location.getVicinity();
                    // read location.time
                    locationTime = location.getTime();
                    // read location.address
                    locationAddress = location.getAddress();
                }
                // read TextUtils.isEmpty(location.vicinity)
                locationVicinityEmpty = TextUtils.isEmpty(locationVicinity);
                // read ChatUtils.formatTime(location.time)
                mDistanceTextAndroidStringmDistanceTextNULL = ChatUtils.formatTime(locationTime);
                // read TextUtils.isEmpty(location.address)
                locationAddressEmpty = TextUtils.isEmpty(locationAddress);
            // The bits 0x8 to 0x4000 set in this method only record which branch was taken. The
            // view updates below test only 0x5 and 0x6.
            if ((dirtyFlags & 0x5L) != 0) {
                if(locationVicinityEmpty) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(locationAddressEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // TextUtils.isEmpty() treats null and "" the same, so either kind of vicinity sets
            // nameText to GONE (8).
            if(locationVicinityEmpty) {
                    nameTextVISIBLE = 8;
            }
            // Likewise, a null or empty address sets addressText to GONE (8). Otherwise it stays
            // VISIBLE (0).
            if(locationAddressEmpty) {
                    addressTextVISIBLE = 8;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Only a null caption counts here; the caption text itself is not checked for
                // emptiness.
                captionnull = (caption) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                if(captionnull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // GONE (8) for a null caption. Otherwise the initial 0 keeps captionText VISIBLE.
            if(captionnull) {
                    captionTextVISIBLE = 8;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // true only when neither vicinity nor address is known
                if(locationVicinityEmpty && locationAddressEmpty) {
                        locationVicinityEmptyMDistanceTextVISIBLECount = true;
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(locationVicinityEmptyMDistanceTextVISIBLECount) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(locationVicinityEmptyMDistanceTextVISIBLECount) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            // Example: vicinity "Park" with an empty address makes the flag false. mDistanceText
            // then becomes GONE (8) and distanceTextTwo stays VISIBLE (0). With both empty, the
            // two values swap.
            if(!locationVicinityEmptyMDistanceTextVISIBLECount) {
                    mDistanceTextVISIBLE = 8;
            }
            if(locationVicinityEmptyMDistanceTextVISIBLECount) {
                    distanceTextTwoVISIBLE = 8;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both time views receive the same text on every pass. Only the visibility computed
            // above decides which one appears.
            TextViewBindingAdapter.setText(this.mDistanceText, mDistanceTextAndroidStringmDistanceTextNULL);
            this.mDistanceText.setVisibility(mDistanceTextVISIBLE);
            TextViewBindingAdapter.setText(this.distanceTextTwo, mDistanceTextAndroidStringmDistanceTextNULL);
            this.distanceTextTwo.setVisibility(distanceTextTwoVISIBLE);
            // Address and vicinity texts are replaced even when their views are hidden, so no
            // earlier message's text is left behind.
            TextViewBindingAdapter.setText(this.addressText, locationAddress);
            this.addressText.setVisibility(addressTextVISIBLE);
            TextViewBindingAdapter.setText(this.nameText, locationVicinity);
            this.nameText.setVisibility(nameTextVISIBLE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs for 0x2 or 0x4 without reading the location, so a caption change does not
            // rewrite the location texts.
            TextViewBindingAdapter.setText(this.captionText, caption);
            this.captionText.setVisibility(captionTextVISIBLE);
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

    /**
     * Throws RuntimeException unless the view carries this layout's tag, including when the tag is
     * null.
     */
    public static ItemChatBubbleReceivedLocationBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_chat_bubble_received_location_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatBubbleReceivedLocationBinding(bindingComponent, view);
    }
}
