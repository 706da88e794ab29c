/*
 * Binds a NotificationMessage to a single TextView inside a frame, with the text built by
 * NotificationTextFormatter.getNotificationText. setMessage sets dirty bit 1 and invalidateAll
 * sets bit 2. executeBindings takes and clears the flags under the lock and sets the text when
 * either bit is set. bind() accepts only a view tagged with this layout's name.
 */
package com.selvevik.raven.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvevik.raven.bms.NotificationTextFormatter;
import com.selvevik.raven.model.chat.NotificationMessage;

public class ChatNotificationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id. Both slots, the frame and the text, come from views whose tags
     * the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final FrameLayout frame;
    private NotificationMessage message;
    public final TextView text;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work. Bit 1 marks a new message and bit 2
     * a full refresh.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ChatNotificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots, for indexes 0 and 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        frame = (FrameLayout) bindings[0];
        frame.setTag(null);
        text = (TextView) bindings[1];
        text.setTag(null);
        setRootTag(root);
        // Sets bit 2, so the first pass calls the formatter even when no message has been set,
        // passing it null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
     * Stores the message and marks bit 1; the text changes only on the next executeBindings pass.
     */
    public void setMessage(NotificationMessage message) {
        this.message = message;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps a setMessage made during a pass
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String notificationTextThreadItemMessage = null;
        NotificationMessage notificationMessageThreadItemMessage = this.message;
        // The message is handed to the formatter as it is, null included, and its result is shown
        // without further checks.
        if ((dirtyFlags & 3) != 0) {
            notificationTextThreadItemMessage = NotificationTextFormatter.getNotificationText(notificationMessageThreadItemMessage);
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.text, notificationTextThreadItemMessage);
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
     * Throws with the tag in its message for a view not tagged with this layout's name, including
     * one with no tag.
     */
    public static ChatNotificationBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_chat_notification_0".equals(view.getTag())) {
            return new ChatNotificationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
