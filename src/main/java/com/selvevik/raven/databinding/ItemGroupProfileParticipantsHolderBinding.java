/*
 * Drives a card that heads a participant list. It shows the number of participants as text and
 * hides the whole card when the list is null or empty. setParticipants stores the list and sets
 * bit 0x1, and executeBindings, run on the later rebind, derives the count string and the card
 * visibility. The LinearLayout for the entries is only exposed, so callers fill it themselves.
 */
package com.selvevik.raven.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.raven.R;

import java.util.List;

public class ItemGroupProfileParticipantsHolderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CardView card;
    public final LinearLayout participantsList;
    public final RelativeLayout root;
    private final TextView count;
    /**
     * Raw List: only its size and whether it is null are read, never its elements.
     */
    private List participants;

    /**
     * Bit 0x1 tracks setParticipants and 0x2 a full refresh. -1 leaves the binding pending until
     * the first pass.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.participants_title, 2);
        sViewsWithIds.put(R.id.ll_group_participants, 3);
    }

    public ItemGroupProfileParticipantsHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.participantsList = (LinearLayout) bindings[3];
        this.count = (TextView) bindings[1];
        this.count.setTag(null);
        // Holds the view registered under the participants_title id, not the card. The card is
        // slot 0, the inflated root.
        this.root = (RelativeLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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

    public void setParticipants(List participants) {
        this.participants = participants;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int participantsSize = 0;
        boolean participantsNull = false;
        int participantsNullInt0ViewGONEViewVISIBLE = 0;
        java.lang.String countJavaLangString = null;
        boolean participantsNullInt0 = false;
        java.util.List participants = this.participants;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null list keeps size 0, so the count text becomes "0" rather than null.
                if (participants != null) {
                    // read participants.size()
                    participantsSize = participants.size();
                }


                // read participants == null
                participantsNull = (participants) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(participantsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read String.valueOf(participantsSize)
                countJavaLangString = String.valueOf(participantsSize);
        }

        // 0x4 is set only for a non-null list, so this emptiness test reads a real size. For a
        // null list the step is skipped.
        if (((dirtyFlags & 0x4L) != 0)) {



                // read participantsSize == 0
                participantsNullInt0 = (participantsSize) == (0);
        }
        if (((dirtyFlags & 0x3L) != 0)) {

                // Folds null into the hide case, so a null list or a size of 0 both end up true.
                // Trace: null gives GONE and "0", an empty list gives GONE and "0", and three
                // items give VISIBLE and "3".
                if (participantsNull) {
                        participantsNullInt0 = true;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(participantsNullInt0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read (participantsNullInt0) ? (View.GONE) : (View.VISIBLE)
                participantsNullInt0ViewGONEViewVISIBLE = ((participantsNullInt0)) ? (View.GONE) : (View.VISIBLE);
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Hides the whole card, including the title and the count, not only the list.
            this.card.setVisibility(participantsNullInt0ViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.count, countJavaLangString);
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

    public static ItemGroupProfileParticipantsHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_group_profile_participants_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGroupProfileParticipantsHolderBinding(bindingComponent, view);
    }
}
