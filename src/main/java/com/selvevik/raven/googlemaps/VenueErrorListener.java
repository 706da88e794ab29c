package com.selvevik.raven.googlemaps;

import pelmelin.core.queue.ErrorListener;

/**
 * Failed venue requests are only printed, and the list is left unchanged.
 */
class VenueErrorListener implements ErrorListener {

    final VenueList venueList;

    VenueErrorListener(VenueList venueList) {
        this.venueList = venueList;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
