/*
 * Dialog button listener held together with a ReceivedLocationClickListener host; its onClick acts
 * on nothing.
 */
package com.selvevik.raven.chat;

import android.content.DialogInterface;

class MapsFailureDialogListener implements DialogInterface.OnClickListener {

    final ReceivedLocationClickListener host;

    MapsFailureDialogListener(ReceivedLocationClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
