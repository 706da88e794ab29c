/*
 * Binds the views of the group message detail layout and puts trailing icons on two status texts.
 * The constructor maps the inflated tree into fields, then calls invalidateAll(), which sets the
 * single dirty bit and schedules a pass. executeBindings() then loads one drawable for
 * readStatusText and another for deliveredStatusText, and sets each as that text's end and right
 * drawable. Nothing else is written to any view, and setMessage() touches no state, so these icons
 * are set only on a pass that follows a full invalidation.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.Message;

public class ActivityMessageDetailGroupBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array returned by mapBindings(). The slot numbers must
     * match the casts in the constructor. For example, R.id.read_cv goes to slot 5, which is read
     * back as readCv.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_message_detail_group, 3);
        sViewsWithIds.put(R.id.fl_message, 4);
        sViewsWithIds.put(R.id.read_cv, 5);
        sViewsWithIds.put(R.id.group_status_item_divider, 6);
        sViewsWithIds.put(R.id.ll_group_message_read, 7);
        sViewsWithIds.put(R.id.group_status_read_divider, 8);
        sViewsWithIds.put(R.id.tv_remaining_read_counter, 9);
        sViewsWithIds.put(R.id.deliver_cv, 10);
        sViewsWithIds.put(R.id.group_message_status_delivered, 11);
        sViewsWithIds.put(R.id.group_status_delivered_item_divider, 12);
        sViewsWithIds.put(R.id.ll_group_message_delivered, 13);
        sViewsWithIds.put(R.id.group_status_deliver_divider, 14);
        sViewsWithIds.put(R.id.tv_remaining_deliver_counter, 15);
    }
    // bits of the bindings that still have to be applied
    private long mDirtyFlags = -1L;
    // views
    public final android.support.v7.widget.CardView deliverCv;
    public final android.widget.FrameLayout flMessage;
    public final android.widget.RelativeLayout groupMessageStatusDelivered;
    public final View groupStatusDeliverDivider;
    public final View groupStatusDeliveredItemDivider;
    public final View groupStatusItemDivider;
    public final View groupStatusReadDivider;
    public final android.widget.LinearLayout llGroupMessageDelivered;
    public final android.widget.LinearLayout llGroupMessageRead;
    private final android.widget.LinearLayout rootLayout;
    public final android.support.v7.widget.CardView readCv;
    public final android.support.v7.widget.Toolbar tbMessageDetailGroup;
    public final android.widget.TextView readStatusText;
    public final android.widget.TextView deliveredStatusText;
    public final TextView remainingDeliverCounter;
    public final TextView remainingReadCounter;

    public ActivityMessageDetailGroupBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed local fields, which matches onFieldChange() never
        // registering one.
        super(bindingComponent, root, 0);
        // views of the layout, by their index
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // Slots 3 to 15 come from sViewsWithIds. Slots 0 to 2 are the root and the two bound
        // status texts. If the layout changes a view's type, the matching cast throws
        // ClassCastException here.
        this.deliverCv = (android.support.v7.widget.CardView) bindings[10];
        this.flMessage = (android.widget.FrameLayout) bindings[4];
        this.groupMessageStatusDelivered = (android.widget.RelativeLayout) bindings[11];
        this.groupStatusDeliverDivider = (View) bindings[14];
        this.groupStatusDeliveredItemDivider = (View) bindings[12];
        this.groupStatusItemDivider = (View) bindings[6];
        this.groupStatusReadDivider = (View) bindings[8];
        this.llGroupMessageDelivered = (android.widget.LinearLayout) bindings[13];
        this.llGroupMessageRead = (android.widget.LinearLayout) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the bound views (slots 0 to 2) have their tag cleared once captured. setRootTag()
        // below then associates this binding with the root.
        this.rootLayout.setTag(null);
        this.readCv = (android.support.v7.widget.CardView) bindings[5];
        this.tbMessageDetailGroup = (android.support.v7.widget.Toolbar) bindings[3];
        this.readStatusText = (android.widget.TextView) bindings[2];
        this.readStatusText.setTag(null);
        this.deliveredStatusText = (android.widget.TextView) bindings[1];
        this.deliveredStatusText.setTag(null);
        this.remainingDeliverCounter = (TextView) bindings[15];
        this.remainingReadCounter = (TextView) bindings[9];
        setRootTag(root);
        // This must stay after every field assignment, because the pass it schedules reads
        // readStatusText and deliveredStatusText.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the only bit executeBindings() tests, so overwriting the flags here, rather than
                // or-ing, still leaves every binding pending.
                mDirtyFlags = 0x4L;
        }
        // Only schedules a pass; executePendingBindings() can be used to force the bindings to run
        // at once.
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

    public void setMessage(Message message) {
        // the layout has no bindings that depend on the message
    }

    // applies the pending bindings to the views
    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the same lock the setters use, so a bit set during
        // the pass marks the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll() sets 0x4. The -1 the field starts with is overwritten by the
        // constructor before any pass, so this branch runs only after a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            // getDrawableFromResource() loads the icon through the root view's resources. Each
            // text receives the same icon as both its end and its right drawable.
            TextViewBindingAdapter.setDrawableEnd(this.readStatusText, getDrawableFromResource(getRoot(), R.drawable.ic_done_all_black));
            TextViewBindingAdapter.setDrawableRight(this.readStatusText, getDrawableFromResource(getRoot(), R.drawable.ic_done_all_black));
            TextViewBindingAdapter.setDrawableEnd(this.deliveredStatusText, getDrawableFromResource(getRoot(), R.drawable.ic_done_all_received));
            TextViewBindingAdapter.setDrawableRight(this.deliveredStatusText, getDrawableFromResource(getRoot(), R.drawable.ic_done_all_received));
        }
    }
    /**
     * Returning false reports that no variable id is recognised, so a caller setting variables by
     * id changes nothing.
     */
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
     * Wraps a view that is already inflated. If the view's tag is not this layout's marker, a
     * RuntimeException is thrown. A null tag fails the same way, because equals() on null returns
     * false.
     */
    public static ActivityMessageDetailGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_message_detail_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMessageDetailGroupBinding(bindingComponent, view);
    }
}
