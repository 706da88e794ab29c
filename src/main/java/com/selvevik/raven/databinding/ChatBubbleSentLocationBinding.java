/*
 * Binds a LocationMessage to a sent-location chat bubble. It shows the place's vicinity as a title
 * and its address as detail, hiding each one when it is empty. It also shows the formatted time in
 * one of two TextViews with a delivery icon. setMessage sets dirty bit 1 and invalidateAll sets
 * bit 2. executeBindings takes and clears the flags under the lock and, when either bit is set,
 * recomputes every view. Inside executeBindings, extra bits on a local copy of the flags act as
 * gates for a chain of status checks: pending, then sent, then delivered, then read. These checks
 * pick which drawable the date line carries.
 */
package com.selvevik.raven.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ChatBubbleSentLocationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the bubble and image are looked up by id, in slots 5 and 6. Slots 0 to 4 are the frame
     * and the four TextViews, whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout bubble;
    private final FrameLayout frame;
    public final MessengerSimpleDraweeView image;
    public final TextView statusText;
    public final TextView detailText;
    private LocationMessage message;
    private final TextView dateText;
    public final TextView titleText;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work. Bit 1 marks a new message and bit 2
     * a full refresh; the mask 3 in executeBindings() catches both.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds.put(R.id.ll_bubble, 5);
        sViewsWithIds.put(R.id.iv_image, 6);
    }

    public ChatBubbleSentLocationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, matching indexes 0 to 6 used below.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        bubble = (LinearLayout) bindings[5];
        frame = (FrameLayout) bindings[0];
        frame.setTag(null);
        image = (MessengerSimpleDraweeView) bindings[6];
        dateText = (TextView) bindings[1];
        dateText.setTag(null);
        statusText = (TextView) bindings[4];
        statusText.setTag(null);
        detailText = (TextView) bindings[2];
        detailText.setTag(null);
        titleText = (TextView) bindings[3];
        titleText.setTag(null);
        setRootTag(root);
        // Sets bit 2 so the first pass binds even without a message; a null message is then drawn
        // as pending with both texts hidden.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces the all-ones start value; either bit 2 or bit 1 is enough,
            // since every branch below hangs off the mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    /**
     * Stores the message and marks bit 1; the views change only on the next executeBindings pass.
     */
    public void setMessage(LocationMessage message) {
        this.message = message;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and zeroed under the lock so that a concurrent setMessage survives as
        // bit 1 for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LocationMessage locationMessageThreadItemMessage = this.message;
        String locationMessageTitle = null;
        int locationMessageStatusSent = 0;
        int dateTextVisibility = 0;
        long locationMessageThreadItemTime = 0;
        String locationMessageAddress = null;
        int locationMessageStatusDelivered = 0;
        int locationMessageStatus2 = 0;
        int statusTextVisibility = 0;
        int titleTextVisibility = 0;
        Drawable statusIconThreadItemStatus = null;
        String locationMessageThreadItemDate = null;
        int locationMessageStatusPending = 0;
        boolean locationMessageAddressTextUtilsIsEmpty = false;
        int detailTextVisibility = 0;
        boolean locationMessageTitleTextUtilsIsEmpty = false;
        Drawable drawableGetDrawableR2 = null;
        // A null message leaves title and address null, which count as empty, and leaves status 0,
        // which counts as pending.
        if ((dirtyFlags & 3) != 0) {
            if (locationMessageThreadItemMessage != null) {
                locationMessageTitle = locationMessageThreadItemMessage.getVicinity();
                locationMessageThreadItemTime = locationMessageThreadItemMessage.getTime();
                locationMessageAddress = locationMessageThreadItemMessage.getAddress();
                locationMessageStatus2 = locationMessageThreadItemMessage.getStatus();
            }
            locationMessageTitleTextUtilsIsEmpty = TextUtils.isEmpty(locationMessageTitle);
            locationMessageThreadItemDate = ChatUtils.formatTime(locationMessageThreadItemTime);
            locationMessageAddressTextUtilsIsEmpty = TextUtils.isEmpty(locationMessageAddress);
            statusIconThreadItemStatus = ChatUtils.getStatusIcon(locationMessageStatus2);
            // Status 0 means pending; any other status goes on through the sent, delivered and
            // read checks below.
            locationMessageStatusPending = locationMessageStatus2 == 0 ? 1 : 0;
            // Of the bits set in these three blocks, 4096 (status not pending) is the one the next
            // step tests to decide whether the sent check runs.
            if ((dirtyFlags & 3) != 0) {
                if (locationMessageTitleTextUtilsIsEmpty) {
                    dirtyFlags |= 0x80;
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 0x40;
                    dirtyFlags |= 0x4000;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (locationMessageAddressTextUtilsIsEmpty) {
                    dirtyFlags |= 0x200;
                } else {
                    dirtyFlags |= 0x100;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (locationMessageStatusPending != 0) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            // 8 and 0 are View.GONE and View.VISIBLE; the title hides on an empty vicinity and the
            // detail on an empty address, each on its own.
            titleTextVisibility = locationMessageTitleTextUtilsIsEmpty ? 8 : 0;
            detailTextVisibility = locationMessageAddressTextUtilsIsEmpty ? 8 : 0;
        }
        // Runs only for a status other than 0. It reads the status again (the same value) and sets
        // bit 8 when it is 1 (sent), or bit 4 otherwise so that the delivered check runs.
        if ((dirtyFlags & 4096) != 0) {
            if (locationMessageThreadItemMessage != null) {
                locationMessageStatus2 = locationMessageThreadItemMessage.getStatus();
            }
            locationMessageStatusSent = locationMessageStatus2 == 1 ? 1 : 0;
            if ((dirtyFlags & 4096) != 0) {
                if (locationMessageStatusSent != 0) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // From here on this is true only when both title and address are empty
            if (!locationMessageTitleTextUtilsIsEmpty) {
                locationMessageAddressTextUtilsIsEmpty = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (locationMessageAddressTextUtilsIsEmpty) {
                    dirtyFlags |= 2048;
                    dirtyFlags |= 524288;
                } else {
                    dirtyFlags |= 1024;
                    dirtyFlags |= 262144;
                }
            }
            // When both title and address are empty, dateText is shown and statusText is hidden;
            // otherwise the reverse. For example, with an empty vicinity and an address present,
            // statusText is visible and dateText is gone.
            statusTextVisibility = locationMessageAddressTextUtilsIsEmpty ? 8 : 0;
            dateTextVisibility = locationMessageAddressTextUtilsIsEmpty ? 0 : 8;
        }
        // Bit 4 means neither pending nor sent; status 2 counts as delivered, and anything else
        // sets bit 16 for the read check.
        if ((dirtyFlags & 4) != 0) {
            if (locationMessageThreadItemMessage != null) {
                locationMessageStatus2 = locationMessageThreadItemMessage.getStatus();
            }
            locationMessageStatusDelivered = locationMessageStatus2 == 2 ? 1 : 0;
            if ((dirtyFlags & 4) != 0) {
                if (locationMessageStatusDelivered != 0) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
        }
        // Bit 16 means the status is not 0, 1 or 2: 3 gives the received icon, and any other value
        // gives ic_not_send.
        if ((dirtyFlags & 16) != 0) {
            int locationMessageStatusRead = locationMessageStatus2 == 3 ? 1 : 0;
            if ((dirtyFlags & 16) != 0) {
                if (locationMessageStatusRead != 0) {
                    dirtyFlags |= 131072;
                } else {
                    dirtyFlags |= 65536;
                }
            }
            if (locationMessageStatusRead != 0) {
                drawableGetDrawableR2 = getDrawableFromResource(getRoot(), R.drawable.ic_done_all_received);
            } else {
                drawableGetDrawableR2 = getDrawableFromResource(getRoot(), R.drawable.ic_not_send);
            }
        }
        // The next three blocks run from delivered back to pending. Each replaces the drawable
        // when its status matches, or clears it when its own gate bit is absent. For status 3,
        // bits 4096, 4 and 16 are all set, so the read icon survives all three. For status 1, bit
        // 4 is clear and the drawable is nulled here, then set to ic_done_white just below.
        if ((dirtyFlags & 4) != 0) {
            if (locationMessageStatusDelivered != 0) {
                drawableGetDrawableR2 = getDrawableFromResource(getRoot(), R.drawable.ic_done_all_white);
            }
        } else {
            drawableGetDrawableR2 = null;
        }
        if ((dirtyFlags & 4096) != 0) {
            if (locationMessageStatusSent != 0) {
                drawableGetDrawableR2 = getDrawableFromResource(getRoot(), R.drawable.ic_done_white);
            }
        } else {
            drawableGetDrawableR2 = null;
        }
        // Pending, including a null message, ends with the clock icon; otherwise the drawable
        // picked above is kept.
        if ((dirtyFlags & 3) != 0) {
            if (locationMessageStatusPending != 0) {
                drawableGetDrawableR2 = getDrawableFromResource(getRoot(), R.drawable.ic_access_time_white);
            }
        } else {
            drawableGetDrawableR2 = null;
        }
        // dateText and statusText get the same formatted time. dateText carries the drawable
        // chosen above, while statusText carries the icon from ChatUtils.getStatusIcon.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setDrawableEnd(this.dateText, drawableGetDrawableR2);
            TextViewBindingAdapter.setDrawableRight(this.dateText, drawableGetDrawableR2);
            TextViewBindingAdapter.setText(this.dateText, locationMessageThreadItemDate);
            this.dateText.setVisibility(dateTextVisibility);
            TextViewBindingAdapter.setDrawableEnd(this.statusText, statusIconThreadItemStatus);
            TextViewBindingAdapter.setDrawableRight(this.statusText, statusIconThreadItemStatus);
            TextViewBindingAdapter.setText(this.statusText, locationMessageThreadItemDate);
            this.statusText.setVisibility(statusTextVisibility);
            TextViewBindingAdapter.setText(this.detailText, locationMessageAddress);
            this.detailText.setVisibility(detailTextVisibility);
            TextViewBindingAdapter.setText(this.titleText, locationMessageTitle);
            this.titleText.setVisibility(titleTextVisibility);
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
     * Only a view tagged with this layout's name is accepted; any other tag, null included, throws
     * with the tag in the message.
     */
    public static ChatBubbleSentLocationBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_chat_bubble_sent_location_0".equals(view.getTag())) {
            return new ChatBubbleSentLocationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
