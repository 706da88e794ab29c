/*
 * Binds a TextMessage to a sent-text chat bubble: the message text goes into one TextView, and the
 * formatted time with a status icon at its end into another. setMessage sets dirty bit 1,
 * invalidateAll sets bit 2, and executeBindings takes and clears the flags under the lock,
 * rewriting both views when either bit is set. bind() accepts only a view tagged with this
 * layout's name.
 */
package com.selvevik.raven.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.TextMessage;
import com.selvevik.raven.util.ChatUtils;

public class ChatBubbleSentTextBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the bubble is looked up by id, in slot 3. Slots 0 to 2 are the frame and the two
     * TextViews, whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout bubble;
    private final FrameLayout frame;
    private TextMessage message;
    public final TextView statusText;
    public final TextView text;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work. Bit 1 marks a new message and bit 2
     * a full refresh.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds.put(R.id.ll_bubble, 3);
    }

    public ChatBubbleSentTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, for indexes 0 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        bubble = (LinearLayout) bindings[3];
        frame = (FrameLayout) bindings[0];
        frame.setTag(null);
        text = (TextView) bindings[1];
        text.setTag(null);
        statusText = (TextView) bindings[2];
        statusText.setTag(null);
        setRootTag(root);
        // Leaves bit 2 set so the first pass fills both TextViews even before a message is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the flags rather than ORing them in. executeBindings() handles 2 like 1 through
            // the mask 3.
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
     * Marks bit 1 after storing the message; the text and time are redrawn on the next
     * executeBindings, not here.
     */
    public void setMessage(TextMessage message) {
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
        // Taking and zeroing the flags together keeps a setMessage that lands mid-pass for the
        // following pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String textThreadItemTime = null;
        long textMessageThreadItemTime = 0;
        String textMessageThreadItemText = null;
        Drawable statusIconThreadItemStatus = null;
        int textMessageThreadItemStatus = 0;
        TextMessage textMessageThreadItemMessage = this.message;
        // With a null message the text is null, and time and status stay 0 but are still formatted
        // and turned into an icon.
        if ((dirtyFlags & 3) != 0) {
            if (textMessageThreadItemMessage != null) {
                textMessageThreadItemTime = textMessageThreadItemMessage.getTime();
                textMessageThreadItemText = textMessageThreadItemMessage.getText();
                textMessageThreadItemStatus = textMessageThreadItemMessage.getStatus();
            }
            textThreadItemTime = ChatUtils.formatTime(textMessageThreadItemTime);
            statusIconThreadItemStatus = ChatUtils.getStatusIcon(textMessageThreadItemStatus);
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.text, textMessageThreadItemText);
            // The status icon is set as both the end and the right drawable of statusText.
            TextViewBindingAdapter.setDrawableEnd(this.statusText, statusIconThreadItemStatus);
            TextViewBindingAdapter.setDrawableRight(this.statusText, statusIconThreadItemStatus);
            TextViewBindingAdapter.setText(this.statusText, textThreadItemTime);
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
     * Throws with the tag in its message for any view not tagged with this layout's name, a null
     * tag included.
     */
    public static ChatBubbleSentTextBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_chat_bubble_sent_text_0".equals(view.getTag())) {
            return new ChatBubbleSentTextBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
