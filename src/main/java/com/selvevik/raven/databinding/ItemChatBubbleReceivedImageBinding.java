/*
 * Binds a received image bubble to an ImageMessage and an optional caption. Each setter stores its
 * value, sets its own dirty bit and schedules a pass. executeBindings() then writes the formatted
 * time into sizeText when the message part is pending, and sets the caption's text and visibility
 * when the caption part is pending. The image, progress, play and download views are only exposed
 * as fields, for callers to drive directly.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ItemChatBubbleReceivedImageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the four views without bindings are looked up by id, in slots 3 to 6. Slots 1 and 2 are
     * the caption and sizeText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_image, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.iv_play_icon, 5);
        sViewsWithIds.put(R.id.iv_download_icon, 6);
    }
    // views
    public final android.widget.ImageView downloadIcon;
    public final MessengerSimpleDraweeView image;
    public final android.widget.ImageView playIcon;
    public final android.widget.LinearLayout rootLayout;
    public final DonutProgress progressBar;
    /**
     * In executeBindings(), sizeText receives the message time formatted by
     * ChatUtils.formatTime().
     */
    public final TextView sizeText;
    public final TextView caption;
    // variables
    private ImageMessage mMessage;
    /**
     * A null caption hides the caption view. Any non-null value, even an empty one, leaves it
     * visible.
     */
    private CharSequence mCaption;
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;

    public ItemChatBubbleReceivedImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, by their index
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.downloadIcon = (android.widget.ImageView) bindings[6];
        this.image = (MessengerSimpleDraweeView) bindings[3];
        this.playIcon = (android.widget.ImageView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (DonutProgress) bindings[4];
        this.sizeText = (TextView) bindings[2];
        this.sizeText.setTag(null);
        this.caption = (TextView) bindings[1];
        this.caption.setTag(null);
        setRootTag(root);
        // This comes after every field is assigned, because the scheduled pass writes to sizeText
        // and caption.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 is the message, 0x2 the caption and 0x4 everything. The masks 0x5 and
                // 0x6 in executeBindings() each include 0x4, so a full invalidation refreshes both parts.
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

    public void setMessage(ImageMessage message) {
        this.mMessage = message;
        synchronized(this) {
            // Or-ed in so that a caption bit already pending in the same frame is kept.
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
        String messageTime = null;
        int captionnullCaptionTextViewVISIBLECount = 0;
        boolean captionnull1 = false;
        // Taking and clearing the flags under the lock means a setter call during the pass marks
        // the next pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageMessage message = mMessage;
        CharSequence caption = mCaption;
        if ((dirtyFlags & 0x5L) != 0) {
                // A null message passes 0 to ChatUtils.formatTime(). The text is whatever that
                // method returns for 0.
                messageTime = ChatUtils.formatTime((message != null) ? message.getTime() : 0);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                captionnull1 = (caption) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                if(captionnull1) {
                        // Bits 0x8 and 0x10 only record which branch was taken. No later check
                        // reads them, because the updates test only 0x5 and 0x6.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // A null caption gives GONE (8); otherwise the initial 0 keeps the view VISIBLE.
            if(captionnull1) {
                    captionnullCaptionTextViewVISIBLECount = 8;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.sizeText, messageTime);
        }
        // Text and visibility are set together. For example, setCaption(null) sets 0x2; 0x2 & 0x6
        // is nonzero, so the text is cleared and the view hidden in the same pass.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.caption, caption);
            this.caption.setVisibility(captionnullCaptionTextViewVISIBLECount);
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
     * layout fails before any cast.
     */
    public static ItemChatBubbleReceivedImageBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_chat_bubble_received_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatBubbleReceivedImageBinding(bindingComponent, view);
    }
}
