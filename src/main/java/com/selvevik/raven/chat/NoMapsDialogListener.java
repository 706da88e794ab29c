/*
 * Handles the OK button of the no-maps dialog by doing nothing, so the click only dismisses the
 * dialog.
 */
package com.selvevik.raven.chat;

import android.content.DialogInterface;

class NoMapsDialogListener implements DialogInterface.OnClickListener {

    final LocationClickListener parent;

    NoMapsDialogListener(LocationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
