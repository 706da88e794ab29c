/*
 * Callbacks a host of LocationListFragment must provide: one for a loaded batch of venues, and one
 * for the place the user picks.
 */
package com.selvevik.raven.googlemaps;

import java.util.ArrayList;

public interface LocationSelectionListener {
    void onVenuesLoaded(ArrayList<LocationHolder> venues);

    void onLocationSelected(LocationHolder locationHolder);
}
