package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.R;

/**
 * Holds the views of the light chat bubble. It has no variables, and executeBindings() sets nothing on any view.
 */
public class ItemChatBubbleLightBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 8 are all mapped by id, so the root at slot 0 is the only view whose tag the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.light_text, 1);
        sViewsWithIds.put(R.id.chat_background_dark_triangle, 2);
        sViewsWithIds.put(R.id.chat_bubble_dark, 3);
        sViewsWithIds.put(R.id.time_stamp_text, 4);
        sViewsWithIds.put(R.id.chat_bubble_dark_two, 5);
        sViewsWithIds.put(R.id.time_stamp_text_two, 6);
        sViewsWithIds.put(R.id.chat_bubble_dark_image, 7);
        sViewsWithIds.put(R.id.time_stamp_image, 8);
    }
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView chatBackgroundDarkTriangle;
    public final android.widget.LinearLayout chatBubbleDark;
    public final android.widget.LinearLayout chatBubbleDarkImage;
    public final android.widget.LinearLayout chatBubbleDarkTwo;
    public final android.widget.RelativeLayout lightTextContainer;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView timeStampImage;
    public final android.widget.TextView timeStampText;
    public final TextView timeStampTextTwo;

    public ItemChatBubbleLightBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // views of the layout, by their index
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.chatBackgroundDarkTriangle = (android.widget.ImageView) bindings[2];
        this.chatBubbleDark = (android.widget.LinearLayout) bindings[3];
        this.chatBubbleDarkImage = (android.widget.LinearLayout) bindings[7];
        this.chatBubbleDarkTwo = (android.widget.LinearLayout) bindings[5];
        this.lightTextContainer = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeStampImage = (android.widget.TextView) bindings[8];
        this.timeStampText = (android.widget.TextView) bindings[4];
        this.timeStampTextTwo = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // No check in executeBindings() reads bit 0x2. Setting it only makes hasPendingBindings() report pending until
                // the next pass clears it.
                mDirtyFlags = 0x2L;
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

    // the layout binds nothing, so only the pending bits are cleared
    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is what lets hasPendingBindings() return false after a pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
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

    public static ItemChatBubbleLightBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag, a null tag included, throws before any cast.
        if (!"layout/item_chat_bubble_light_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatBubbleLightBinding(bindingComponent, view);
    }
}
