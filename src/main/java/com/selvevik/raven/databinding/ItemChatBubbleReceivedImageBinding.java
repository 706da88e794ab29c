package com.selvevik.raven.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.ImageMessage;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

/**
 * Binds a received image bubble. The formatted message time goes into sizeText, and the caption
 * sets both the text and the visibility of its view.
 */
public class ItemChatBubbleReceivedImageBinding extends android.a.m {

    private static final android.a.v sIncludes = null;
    /**
     * Slots 1 and 2 are not mapped. Those two text views are the ones whose tag the constructor
     * clears.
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
    public final TextView sizeText;
    public final TextView caption;
    // variables
    private ImageMessage mMessage;
    private CharSequence mCaption;
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;

    public ItemChatBubbleReceivedImageBinding(android.a.e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, by their index
        final Object[] bindings = a(bindingComponent, root, 7, sIncludes, sViewsWithIds);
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
        a(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 is the message, 0x2 the caption and 0x4 everything. The masks 0x5 and
                // 0x6 in b() each include 0x4, so a full invalidation refreshes both parts.
                mDirtyFlags = 0x4L;
        }
        f();
    }

    // reports whether any bindings are still pending
    @Override
    public boolean c() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setMessage(ImageMessage Message) {
        // The field is written before its bit is set, so a pass that sees 0x1 also reads the new
        // message.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        a(9);
        super.f();
    }
    public void setCaption(CharSequence Caption) {
        this.mCaption = Caption;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        a(18);
        super.f();
    }

    // applies the pending bindings to the views
    @Override
    protected void b() {
        long dirtyFlags = 0;
        String messageTime = null;
        int captionnullCaptionTextViewVISIBLECount = 0;
        boolean captionnull1 = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageMessage message = mMessage;
        CharSequence caption = mCaption;
        if ((dirtyFlags & 0x5L) != 0) {
                // A null message is formatted as time 0 rather than skipped.
                messageTime = ChatUtils.formatTime((message != null) ? message.getTime() : 0);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // Only null hides the caption. An empty caption stays VISIBLE (0) and shows
                // nothing.
                captionnull1 = (caption) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                if(captionnull1) {
                        // 0x8 and 0x10 only record the branch. No later check reads them.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if(captionnull1) {
                    captionnullCaptionTextViewVISIBLECount = 8;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // sizeText receives the formatted time, not a size.
            android.a.a.b.a(this.sizeText, messageTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The caption text and its visibility come from one read of mCaption, so a setCaption
            // during the pass cannot split them.
            android.a.a.b.a(this.caption, caption);
            this.caption.setVisibility(captionnullCaptionTextViewVISIBLECount);
        }
    }
    public static ItemChatBubbleReceivedImageBinding bind(View view, android.a.e bindingComponent) {
        // A root without this layout's tag, a null tag included, throws before any cast.
        if (!"layout/item_chat_bubble_received_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatBubbleReceivedImageBinding(bindingComponent, view);
    }
}
