/*
 * Binds a dark chat bubble layout to a TextMessage, writing only the message time into
 * timeStampText. setMessage() stores the message, sets bit 0x1 and schedules a pass.
 * invalidateAll() sets bit 0x2, and executeBindings() rewrites the time when either bit is
 * pending. The other bubble and time views are only exposed as fields and receive no values here.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.TextMessage;

public class ItemChatBubbleDarkBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 2 to 7. Slot 0 is the root and slot 1 is the bound time text.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dark_text, 2);
        sViewsWithIds.put(R.id.chat_bubble_dark, 3);
        sViewsWithIds.put(R.id.chat_bubble_dark_two, 4);
        sViewsWithIds.put(R.id.time_stamp_two, 5);
        sViewsWithIds.put(R.id.chat_bubble_dark_image, 6);
        sViewsWithIds.put(R.id.time_stamp_image, 7);
    }
    // views
    public final android.widget.LinearLayout chatBubbleDark;
    public final android.widget.LinearLayout chatBubbleDarkImage;
    public final android.widget.LinearLayout chatBubbleDarkTwo;
    public final android.widget.RelativeLayout darkTextContainer;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView timeStampText;
    public final TextView timeStampImage;
    public final TextView timeStampTwo;
    // variables
    private TextMessage mMessage;
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;

    public ItemChatBubbleDarkBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 says no observable fields are tracked, which is why onFieldChange() always returns
        // false.
        super(bindingComponent, root, 0);
        // views of the layout, by their index
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.chatBubbleDark = (android.widget.LinearLayout) bindings[3];
        this.chatBubbleDarkImage = (android.widget.LinearLayout) bindings[6];
        this.chatBubbleDarkTwo = (android.widget.LinearLayout) bindings[4];
        this.darkTextContainer = (android.widget.RelativeLayout) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // timeStampText is the only view that executeBindings() writes to.
        this.timeStampText = (android.widget.TextView) bindings[1];
        this.timeStampText.setTag(null);
        this.timeStampImage = (TextView) bindings[7];
        this.timeStampTwo = (TextView) bindings[5];
        setRootTag(root);
        // Replaces the -1 the flags start with. The first pass therefore sees 0x2 and writes the
        // time even if setMessage() was never called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask in executeBindings(), so a full invalidation rewrites the
                // time stamp.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setMessage(TextMessage message) {
        this.mMessage = message;
        synchronized(this) {
            // Or-ing keeps bits that are already pending. For example, 0x2 from the constructor
            // plus 0x1 gives 0x3, and a single pass serves both.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners registered on this binding, under id 9, before the rebind is
        // scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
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

    // applies the pending bindings to the views
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String messageTime = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TextMessage message = mMessage;
        if ((dirtyFlags & 0x3L) != 0) {
                // The raw time is turned into text with String.valueOf() and no formatting. A null
                // message gives "0"; if getTime() returns 1500, the text is "1500".
                messageTime = String.valueOf((message != null) ? message.getTime() : 0);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs when either 0x1 or 0x2 is set, so the text is rewritten after a new message and
            // after a full invalidation.
            TextViewBindingAdapter.setText(this.timeStampText, messageTime);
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
     * Throws RuntimeException unless the view carries this bubble's layout tag. A view without a
     * tag fails the same way.
     */
    public static ItemChatBubbleDarkBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_chat_bubble_dark_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatBubbleDarkBinding(bindingComponent, view);
    }
}
