package com.selvevik.raven.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.util.ChatUtils;

/**
 * Binds a received text bubble: the message text and formatted time, plus the caption with its
 * visibility.
 */
public class ItemChatBubbleReceivedTextBinding extends android.a.m {

    private static final android.a.v sIncludes = null;
    /**
     * No ids are mapped. All four views are reached by slot index 0 to 3, and each has its tag
     * cleared.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView messageText;
    public final TextView timeText;
    public final TextView captionText;
    // variables
    private TextMessage mMessage;
    private CharSequence mCaption;
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;

    public ItemChatBubbleReceivedTextBinding(android.a.e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, by their index
        final Object[] bindings = a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (android.widget.TextView) bindings[2];
        this.messageText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.captionText = (TextView) bindings[1];
        this.captionText.setTag(null);
        a(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 is the message, 0x2 the caption and 0x4 everything. Both masks in b()
                // include 0x4, so this refreshes every view.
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

    public void setMessage(TextMessage Message) {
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
        String messageText1 = null;
        long messageTime = 0;
        boolean captionNull = false;
        String messageTime1 = null;
        int captionTextVISIBLECount = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TextMessage message = mMessage;
        CharSequence caption = mCaption;
        if ((dirtyFlags & 0x5L) != 0) {

                // A null message leaves the text null and formats time 0.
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

                // Only null hides the caption. An empty caption stays VISIBLE (0).
                captionNull = (caption) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                // 0x8 and 0x10 only record the branch. No later check reads them.
                if(captionNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if(captionNull) {
                    captionTextVISIBLECount = 8;
            }
        }
        // A caption-only change (bit 0x2) leaves the message text and time untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            android.a.a.b.a(this.messageText, messageText1);
            android.a.a.b.a(this.timeText, messageTime1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.a.a.b.a(this.captionText, caption);
            this.captionText.setVisibility(captionTextVISIBLECount);
        }
    }
    public static ItemChatBubbleReceivedTextBinding bind(View view, android.a.e bindingComponent) {
        // A root without this layout's tag, a null tag included, throws before any cast.
        if (!"layout/item_chat_bubble_received_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatBubbleReceivedTextBinding(bindingComponent, view);
    }
}
