/*
 * View binding for the message detail screen, which shows when a message was delivered and read.
 * setDeliveredTime and setReadTime store a timestamp and raise bit 0x2 or 0x4, and invalidateAll
 * raises 0x8. executeBindings takes the flags under the lock and handles each changed time: a zero
 * time becomes the message_status_null string, and any other time is formatted with
 * ChatUtils.formatTime. The resulting text goes into tvSentTime and tvReceivedTime, and the status
 * icons are set only on a full invalidate.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.util.ChatUtils;

public class ActivityMessageDetailBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    public final FrameLayout flMessage;
    public final RelativeLayout root;
    public final LinearLayout messageStatus;
    public final View participantDivider;
    public final Toolbar toolbar;
    public final TextView tvStatusSent;
    public final TextView tvStatusReceived;
    public final TextView tvSentTime;
    public final TextView tvReceivedTime;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 8 come from these ids. Slots 1 to 4, the four status and time text views, are
        // located by layout tag.
        sViewsWithIds.put(R.id.tb_message_detail, 5);
        sViewsWithIds.put(R.id.fl_message, 6);
        sViewsWithIds.put(R.id.message_status, 7);
        sViewsWithIds.put(R.id.paricipant_item_divider, 8);
    }

    /**
     * A value of 0, which is also the default, is shown as the message_status_null string instead
     * of a formatted time.
     */
    private long deliveredTime;
    private long readTime;

    public ActivityMessageDetailBinding(DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] sastBindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.flMessage = (FrameLayout) sastBindings[6];
        this.root = (RelativeLayout) sastBindings[0];
        this.root.setTag(null);
        this.messageStatus = (LinearLayout) sastBindings[7];
        this.participantDivider = (View) sastBindings[8];
        this.toolbar = (Toolbar) sastBindings[5];
        this.tvStatusSent = (TextView) sastBindings[3];
        this.tvStatusSent.setTag(null);
        this.tvStatusReceived = (TextView) sastBindings[1];
        this.tvStatusReceived.setTag(null);
        this.tvSentTime = (TextView) sastBindings[4];
        this.tvSentTime.setTag(null);
        this.tvReceivedTime = (TextView) sastBindings[2];
        this.tvReceivedTime.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial value of mDirtyFlags with 0x8 before the
        // first bind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The masks 0xa and 0xc both contain 0x8, so this one bit makes executeBindings
            // recompute both times as well as the icons.
            mDirtyFlags = 0x8L;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean deliveredTimeIsZero = false;
        long deliveredTime = this.deliveredTime;
        long readTime = this.readTime;
        String formattedDeliveredTime = null;
        String formattedReadTime = null;
        String sentTimeText = null;
        boolean readTimeIsZero = false;
        // Example: a deliveredTime of 0 sets 0x20, and the text becomes the message_status_null
        // string. A deliveredTime of 1500 sets 0x10, and the value is passed to
        // ChatUtils.formatTime.
        if ((dirtyFlags & 0xaL) != 0) {
            deliveredTimeIsZero = deliveredTime == 0L;
            // 0x10 marks that the delivered time has to be formatted
            if (deliveredTimeIsZero) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            readTimeIsZero = readTime == 0L;
            // 0x40 marks that the read time has to be formatted
            if (readTimeIsZero) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            formattedDeliveredTime = ChatUtils.formatTime(deliveredTime);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            formattedReadTime = ChatUtils.formatTime(readTime);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            sentTimeText = deliveredTimeIsZero
                    ? getRoot().getResources().getString(R.string.message_status_null) : formattedDeliveredTime;
        }
        // This is null when neither 0x4 nor 0x8 is set, but in that case tvReceivedTime is not
        // written below.
        String receivedTimeText = (dirtyFlags & 0xcL) != 0
                ? readTimeIsZero ? getRoot().getResources().getString(R.string.message_status_null) : formattedReadTime
                : null;

        if ((dirtyFlags & 0x8L) != 0) {
            // The drawables are set only on a full invalidate, because neither setter raises 0x8.
            TextViewBindingAdapter.setDrawableLeft(this.tvStatusSent, getDrawableFromResource(getRoot(), R.drawable.ic_done_all_black));
            TextViewBindingAdapter.setDrawableStart(this.tvStatusSent, getDrawableFromResource(getRoot(), R.drawable.ic_done_all_black));
            TextViewBindingAdapter.setDrawableLeft(this.tvStatusReceived, getDrawableFromResource(getRoot(), R.drawable.ic_done_all_received));
            TextViewBindingAdapter.setDrawableStart(this.tvStatusReceived, getDrawableFromResource(getRoot(), R.drawable.ic_done_all_received));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Each text view is written only when its own bit or the full-invalidate bit is set,
            // so changing one time leaves the other text as it was.
            TextViewBindingAdapter.setText(this.tvSentTime, sentTimeText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.tvReceivedTime, receivedTimeText);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public void setMessage(Message message) {
    }

    /**
     * The field is written before the flag is raised under the lock, so an executeBindings() that sees bit 0x2
     * reads this time.
     */
    public void setDeliveredTime(long deliveredTime) {
        this.deliveredTime = deliveredTime;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers are notified first. The view itself changes only when the requested rebind
        // runs executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Works like setDeliveredTime but with bit 0x4, which drives tvReceivedTime.
     */
    public void setReadTime(long readTime) {
        this.readTime = readTime;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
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

    public static ActivityMessageDetailBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view tagged layout/activity_message_detail_0 is accepted. Any other tag throws.
        if (!"layout/activity_message_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMessageDetailBinding(bindingComponent, view);
    }
}
