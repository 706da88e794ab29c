/*
 * Shows one recipient's delivery details for a group message: the contact's display name, the
 * formatted received time and the formatted seen time. setModel stores a ProfileRecord and sets
 * bit 0x1, while invalidateAll uses bit 0x4, and executeBindings acts when either is set (mask
 * 0x5). A seen time of zero hides both views tied to it, so a message that has not been seen shows
 * only the received time.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

public class ItemMessageDetailGroupBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView detailDate;
    public final View divider;
    public final RelativeLayout container;
    public final TextView name;
    public final TextView sentDate;
    public final TextView sentTime;
    public final TextView tvDelivered;
    public final MessengerSimpleDraweeView userPhoto;
    private com.selvevik.raven.model.modelprofile.ProfileRecord model;

    /**
     * -1 sets every bit, including 0x1 and 0x4, so the binding reports pending work until the
     * first pass.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.user_photo, 5);
        sViewsWithIds.put(R.id.tv_delivered, 6);
        sViewsWithIds.put(R.id.divider_message_detail, 7);
    }

    public ItemMessageDetailGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots. Slots 0 to 4 hold views whose tags are cleared below, and slots 5 to 7 come
        // from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[7];
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.tvDelivered = (TextView) bindings[6];
        this.sentTime = (TextView) bindings[2];
        this.sentTime.setTag(null);
        this.sentDate = (TextView) bindings[4];
        this.sentDate.setTag(null);
        this.detailDate = (TextView) bindings[3];
        this.detailDate.setTag(null);
        this.userPhoto = (MessengerSimpleDraweeView) bindings[5];
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This binding's full-refresh bit is 0x4, which matches the 0x5 mask tested in
            // executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setModel(com.selvevik.raven.model.modelprofile.ProfileRecord model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.selvevik.raven.model.modelprofile.ProfileRecord model = this.model;
        com.selvevik.raven.model.Contact modelContact = null;
        // Both times default to 0, so a null model yields the same hidden seen-time views as a
        // message that has not been seen.
        long modelReadTime = 0;
        long modelReceivedTime = 0;
        java.lang.String modelReceivedTimeText;
        int modelReadTimeVisibility;
        java.lang.String modelReadTimeText;
        java.lang.String nameModelContact;

        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.contact
                    modelContact = model.contact;
                    // read model.seenTime
                    modelReadTime = model.seenTime;
                    // read model.receivedTime
                    modelReceivedTime = model.receivedTime;
                }
                // read ContactUtils.getDisplayName(model.contact)
                nameModelContact = ContactUtils.getDisplayName(modelContact);
                // read ChatUtils.formatTime(model.seenTime)
                modelReadTimeText = ChatUtils.formatTime(modelReadTime);
                // read (model.seenTime) == (0)
                boolean modelReadTimeIs0 = (modelReadTime) == (0);
                // read ChatUtils.formatTime(model.receivedTime)
                modelReceivedTimeText = ChatUtils.formatTime(modelReceivedTime);
            if((dirtyFlags & 0x5L) != 0) {
                if(modelReadTimeIs0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read (modelReadTimeIs0) ? (View.GONE) : (View.VISIBLE)
                modelReadTimeVisibility = ((modelReadTimeIs0)) ? (View.GONE) : (View.VISIBLE);
        } else {
            // These are placeholders for definite assignment only. Without 0x1 or 0x4, nothing
            // below touches the views.
            modelReadTimeVisibility = 0;
            modelReceivedTimeText = null;
            modelReadTimeText = null;
            nameModelContact = null;
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // sentTime gets no text here, only the visibility it shares with detailDate. The
            // received time goes to sentDate.
            this.sentTime.setVisibility(modelReadTimeVisibility);
            TextViewBindingAdapter.setText(this.sentDate, modelReceivedTimeText);
            TextViewBindingAdapter.setText(this.detailDate, modelReadTimeText);
            this.detailDate.setVisibility(modelReadTimeVisibility);
            TextViewBindingAdapter.setText(this.name, nameModelContact);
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

    public static ItemMessageDetailGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a view from any other layout before any child is cast.
        if (!"layout/item_message_detail_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMessageDetailGroupBinding(bindingComponent, view);
    }
}
