/*
 * Bottom sheet dialog that shows the photo upload layout. setupDialog inflates the layout into the
 * dialog, then finds the sheet container's BottomSheetBehavior and attaches a
 * PhotoUploadSheetCallback, so that dragging the sheet fully hidden dismisses this fragment.
 */
package com.selvevik.raven.attachment;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.selvevik.raven.R;

public class PhotoUploadSheet extends BottomSheetDialogFragment {

    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new PhotoUploadSheetCallback(this);

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_photo_upload, null);
        dialog.setContentView(contentView);

        // The content's parent holds the BottomSheetBehavior in its layout params; if none is
        // found, hiding the sheet does not dismiss it.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
        }
    }
}
