package com.selvevik.raven.attachment;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selvevik.raven.media.FlagStateController;
import com.selvevik.raven.media.ImagePickerController;

import java.util.List;

import pelmelin.core.base.ActivityObserver;
import pelmelin.core.base.LifecycleActivity;

/**
 * Activity which handles photo uploading from gallery or camera
 */
public class PhotoUploadActivity extends LifecycleActivity {

    protected Uri imageUri;
    /**
     * Reloaded from captureState on every result and resume. Set captureState, not just this
     * field, or the value is overwritten.
     */
    protected boolean fromCamera;

    protected BottomSheetDialogFragment bottomSheet;
    protected ImagePickerController cameraHelper;
    private FlagStateController captureState;

    @Override
    protected void registerObservers(List<ActivityObserver> observers) {
        super.registerObservers(observers);

        // Both helpers are added as observers so they receive this activity's lifecycle events.
        cameraHelper = new ImagePickerController(this);
        observers.add(cameraHelper);

        captureState = new FlagStateController();
        observers.add(captureState);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Read after the camera or gallery returns, so the result is handled with the source
        // chosen before leaving.
        fromCamera = captureState.getFlag();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fromCamera = captureState.getFlag();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A sheet that the system restores after a rotation is the one the taps below dismiss.
        if (fragment instanceof PhotoUploadSheet) {
            bottomSheet = (PhotoUploadSheet) fragment;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Shows sheet with a choice of taking photo or selecting
     * from gallery.
     */
    public void showPhotoSheet() {
        // The keyboard is hidden first so it does not cover the sheet.
        hideKeyboard();
        bottomSheet = new PhotoUploadSheet();
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }


    /**
     * Opens the camera and dismisses the sheet
     */
    public void attachFromCamera(View view) {
        fromCamera = true;
        // Stored before the camera opens, so the flag is in place when the result arrives.
        captureState.setFlag(true);
        cameraHelper.openCamera();
        // bottomSheet is set by showPhotoSheet, or by onAttachFragment for a restored sheet.
        bottomSheet.dismiss();
    }

    /**
     * Opens the gallery and dismisses the sheet
     */
    public void attachFromGallery(View view) {
        fromCamera = false;
        captureState.setFlag(false);
        cameraHelper.openGallery();
        bottomSheet.dismiss();
    }

}
