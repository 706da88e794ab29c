/*
 * Bottom sheet callback that dismisses its owning PhotoUploadSheet once the sheet reaches the
 * hidden state; sliding is ignored.
 */
package com.selvevik.raven.attachment;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class PhotoUploadSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    final PhotoUploadSheet owner;

    PhotoUploadSheetCallback(PhotoUploadSheet photoUploadSheet) {
        owner = photoUploadSheet;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Other states, such as collapsed or dragging, leave the dialog open.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            owner.dismiss();
        }
    }
}
