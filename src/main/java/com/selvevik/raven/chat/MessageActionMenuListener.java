/*
 * Turns the clicked row of the action menu back into its action bit through idMap and calls the
 * matching MessageActions method with the menu's message.
 */
package com.selvevik.raven.chat;

import android.content.DialogInterface;

import java.util.Map;

class MessageActionMenuListener implements DialogInterface.OnClickListener {

    final MessageActionMenu menu;

    final Map<Integer, Integer> idMap;

    MessageActionMenuListener(MessageActionMenu menu, Map<Integer, Integer> idMap) {
        this.menu = menu;
        this.idMap = idMap;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For flags 22, row 1 maps to bit 4 and calls forward; show() puts only bits 1 to 16 into
        // idMap, one entry per row.
        switch (idMap.get(which)) {
            case 1:
                menu.actions.resend(menu.message);
                break;
            case 2:
                menu.actions.showInfo(menu.message);
                break;
            case 8:
                menu.actions.copy(menu.message);
                break;
            case 4:
                menu.actions.forward(menu.message);
                break;
            case 16:
                menu.actions.delete(menu.message);
                break;
        }
    }
}
