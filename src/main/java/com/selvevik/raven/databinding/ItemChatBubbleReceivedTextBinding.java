/*
 * Binds a received text bubble to a TextMessage and an optional caption. setMessage() and
 * setCaption() each store a value, set one dirty bit and schedule a pass. executeBindings() writes
 * the message text and formatted time when 0x1 or 0x4 is pending. It writes the caption and its
 * visibility when 0x2 or 0x4 is pending.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.util.ChatUtils;

public class ItemChatBubbleReceivedTextBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id. Every captured view has a binding, and they fill slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout rootLayout;
    /**
     * Private, so it is written only by executeBindings(), from getText().
     */
    private final android.widget.TextView messageText;
    public final TextView timeText;
    public final TextView captionText;
    // variables
    private TextMessage mMessage;
    /**
     * A null caption hides captionText. Any non-null value keeps it visible.
     */
    private CharSequence mCaption;
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;

    public ItemChatBubbleReceivedTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, by their index
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (android.widget.TextView) bindings[2];
        this.messageText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.captionText = (TextView) bindings[1];
        this.captionText.setTag(null);
        setRootTag(root);
        // This must follow every field assignment, because the scheduled pass writes to
        // messageText, timeText and captionText.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 is the message, 0x2 the caption and 0x4 everything. Both masks in executeBindings()
                // include 0x4, so this refreshes every view.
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

    public void setMessage(TextMessage message) {
        this.mMessage = message;
        synchronized(this) {
            // Or-ed in so that a caption bit already pending is kept for the same pass.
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
        String messageText1 = null;
        long messageTime = 0;
        boolean captionNull = false;
        String messageTime1 = null;
        int captionTextVISIBLECount = 0;
        // Reading and zeroing the flags under the lock lets a setter call during the pass mark the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TextMessage message = mMessage;
        CharSequence caption = mCaption;
        if ((dirtyFlags & 0x5L) != 0) {

                // A null message leaves the text null and the time 0. messageText is then emptied
                // and timeText shows ChatUtils.formatTime(0).
                if (message != null) {
                    // read message.text
                    messageText1 = message.getText();
                    // read message.time
                    messageTime = message.getTime();
                }
                // read ChatUtils.formatTime(message.time)
                messageTime1 = ChatUtils.formatTime(messageTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                captionNull = (caption) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                if(captionNull) {
                        // Bits 0x8 and 0x10 only record which branch was taken. No later check
                        // reads them.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // A null caption gives GONE (8). An empty non-null caption keeps the view VISIBLE (0)
            // with no text.
            if(captionNull) {
                    captionTextVISIBLECount = 8;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Text and time are written under the same mask, so a new message never leaves the
            // previous message's time on screen.
            TextViewBindingAdapter.setText(this.messageText, messageText1);
            TextViewBindingAdapter.setText(this.timeText, messageTime1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.captionText, caption);
            this.captionText.setVisibility(captionTextVISIBLECount);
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
     * Throws RuntimeException unless the view carries this layout's tag, so a view from another
     * layout is rejected before any cast.
     */
    public static ItemChatBubbleReceivedTextBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_chat_bubble_received_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatBubbleReceivedTextBinding(bindingComponent, view);
    }
}
