/*
 * Handles the reply to a lounge lookup for loungeId: on success it rewrites the contact's lounge
 * id to the one the server resolved, then hands that id, the online flag and the last-seen time to
 * every callback queued in manager.pendingCallbacks under loungeId.
 */
package com.selvevik.raven.bms;

import com.selvevik.raven.app.MessengerApplication;

import java.util.Collection;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class LoungeInfoResponse implements ResponseListener<JSONObject> {
    final ChatReceiver manager;
    final String loungeId;

    LoungeInfoResponse(final ChatReceiver manager, final String loungeId) {
        this.manager = manager;
        this.loungeId = loungeId;
    }

    @Override
    public void onResponse(final Supplier<JSONObject> response) {
        final JSONObject object = response.get();
        if (object.optBoolean("success")) {
            final String resolvedLoungeId = object.optString("loungeId");
            final boolean isOnline = object.optBoolean("isOnline");
            // optLong yields 0 when lastSeenDate is absent, and optBoolean yields false for a
            // missing isOnline.
            final long lastSeenDate = object.optLong("lastSeenDate");

            MessengerApplication.getInstance().getDataManager().getContactsDao().updateLoungeId(loungeId, resolvedLoungeId);

            // Notify everyone who was waiting for this lookup
            final Collection<LoungeStatusCallback> callbacks = manager.pendingCallbacks.remove(loungeId);
            for (final LoungeStatusCallback callback : callbacks) {
                callback.onLoungeInfo(resolvedLoungeId, isOnline, lastSeenDate);
            }
        } else {
            // On failure the queued callbacks are removed without being called, so those waiters
            // get no answer for this lookup.
            manager.pendingCallbacks.remove(loungeId);
        }
    }
}
