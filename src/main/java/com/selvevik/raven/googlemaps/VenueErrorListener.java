/*
 * Error listener for venue requests: it prints the stack trace and leaves the list and the adapter
 * it holds unchanged.
 */
package com.selvevik.raven.googlemaps;

import pelmelin.core.queue.ErrorListener;

class VenueErrorListener implements ErrorListener {

    final VenueListAdapter adapter;

    VenueErrorListener(VenueListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
