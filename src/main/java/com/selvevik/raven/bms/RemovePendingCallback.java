package com.selvevik.raven.bms;

import pelmelin.core.queue.ErrorListener;

/**
 * Callback when a lounge lookup fails.
 * Remove lounge from pending request
 */
class RemovePendingCallback implements ErrorListener {

    final MessengerBMSService service;
    final String key;

    RemovePendingCallback(MessengerBMSService service, String key){
        this.service = service;
        this.key = key;
    }

    @Override
    public void onError(Throwable error) {
        // Removing the key on failure matches the removal after a response in ChatInfoCallback, so
        // an entry never outlives its request.
        service.pendingLounges.remove(key);
    }
}
