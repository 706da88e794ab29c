/*
 * Builds a list dialog of message actions from a bit mask and routes the chosen row to a
 * MessageActions implementation. Callers must set the actions, message and flags through the
 * chained setters before show(), because the listener reads them when a row is picked.
 */
package com.selvevik.raven.chat;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.selvevik.raven.R;
import com.selvevik.raven.model.chat.Message;

import java.util.HashMap;
import java.util.Map;

public class MessageActionMenu {

    MessageActions actions;

    Message message;

    private int flags;

    /**
     * Order must match bits 1, 2, 4, 8 and 16.
     */
    private final int[] labelResIds = new int[] {
            R.string.resend, R.string.info, R.string.forward, R.string.copy, R.string.delete,
    };

    public MessageActionMenu setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public MessageActionMenu setActions(MessageActions actions) {
        this.actions = actions;
        return this;
    }

    public MessageActionMenu setMessage(Message message) {
        this.message = message;
        return this;
    }

   public AlertDialog show(Context context) {
        // Bits 1 to 16 map to labelResIds in order
        int index = 0;
        Map<Integer, Integer> idMap = new HashMap<>();
        for(int i = 1; i <= 16; i <<= 1) {
            if((flags & i) == i) {
                // Maps each dialog row to its bit; for flags 22, rows 0, 1 and 2 map to 2, 4 and
                // 16.
                idMap.put(index++, i);
            }
        }
        // Sized by the number of set bits; flags 0 gives an empty list.
        CharSequence[] itemLabels = new CharSequence[index];
        int j = 0;
        // k follows the bit's place in labelResIds while j counts only the kept rows, so labels
        // line up with the idMap keys.
        for(int i = 1, k = 0; i <= 16; i <<= 1, k++) {
            if((flags & i) == i) {
                itemLabels[j++] = context.getString(labelResIds[k]);
            }
        }
        return new AlertDialog.Builder(context)
                .setItems(itemLabels, new MessageActionMenuListener(this, idMap)).show();
    }
}
