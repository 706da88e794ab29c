/*
 * Binds an ImageMessage to a sent-image chat bubble, where only the caption TextView is filled
 * from the message: it shows the formatted send time with a status icon at its end. The other
 * views are only exposed as fields. setMessage stores the message, sets dirty bit 1 and requests a
 * rebind, and invalidateAll sets bit 2. When the binding framework later calls executeBindings, it
 * takes and clears the flags under the instance lock and rewrites the caption if either bit is
 * set. bind() builds an instance only for a view tagged with the expected layout name.
 */
package com.selvevik.raven.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ChatBubbleSentImageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills: the bubble, image, progress and
     * both icons sit in slots 2 to 6. Slots 0 and 1 are the frame and caption, whose tags the
     * constructor clears after mapping.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout flBubble;
    public final ImageView downloadIcon;
    private final FrameLayout frame;
    public final MessengerSimpleDraweeView image;
    public final DonutProgress progress;
    public final ImageView playIcon;
    private ImageMessage message;
    public final TextView caption;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work from construction. Bit 1 marks a new
     * message and bit 2 a full refresh.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds.put(R.id.fl_bubble, 2);
        sViewsWithIds.put(R.id.iv_image, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.iv_play_icon, 5);
        sViewsWithIds.put(R.id.iv_download_icon, 6);
    }

    public ChatBubbleSentImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the array size, one slot for each index 0 to 6 read below; a wrong size would shift
        // or drop views.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        flBubble = (FrameLayout) bindings[2];
        downloadIcon = (ImageView) bindings[6];
        frame = (FrameLayout) bindings[0];
        frame.setTag(null);
        image = (MessengerSimpleDraweeView) bindings[3];
        playIcon = (ImageView) bindings[5];
        progress = (DonutProgress) bindings[4];
        caption = (TextView) bindings[1];
        caption.setTag(null);
        setRootTag(root);
        // Ends construction with bit 2 set, so the first binding pass fills the caption even if
        // setMessage is never called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing them in. executeBindings() handles 2 the same as 1
            // because it tests the mask 3.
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
     * The field is written before the flag, and the caption itself only changes on the next
     * executeBindings, not here.
     */
    public void setMessage(ImageMessage message) {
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
        // Reading and zeroing the flags in one locked step means a setMessage that arrives during
        // a pass leaves bit 1 set for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String textThreadItemTime = null;
        Drawable statusIconThreadItemStatus = null;
        ImageMessage imageMessageThreadItemMessage = this.message;
        int imageMessageThreadItemStatus = 0;
        long imageMessageThreadItemTime = 0;
        // With a null message, time and status stay 0 and are still passed on, so the caption
        // shows whatever formatTime(0) and getStatusIcon(0) return.
        if ((dirtyFlags & 3) != 0) {
            if (imageMessageThreadItemMessage != null) {
                imageMessageThreadItemTime = imageMessageThreadItemMessage.getTime();
                imageMessageThreadItemStatus = imageMessageThreadItemMessage.getStatus();
            }
            textThreadItemTime = ChatUtils.formatTime(imageMessageThreadItemTime);
            statusIconThreadItemStatus = ChatUtils.getStatusIcon(imageMessageThreadItemStatus);
        }
        if ((dirtyFlags & 3) != 0) {
            // The same icon is set as both the end and the right drawable of the caption.
            TextViewBindingAdapter.setDrawableEnd(this.caption, statusIconThreadItemStatus);
            TextViewBindingAdapter.setDrawableRight(this.caption, statusIconThreadItemStatus);
            TextViewBindingAdapter.setText(this.caption, textThreadItemTime);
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
     * String.equals on the literal also handles a null tag, which throws here like any other
     * mismatch, with the tag in the message.
     */
    public static ChatBubbleSentImageBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_chat_bubble_sent_image_0".equals(view.getTag())) {
            return new ChatBubbleSentImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
