// Stand-in for the Google Maps SDK (play-services-maps): the served 17.0.0 needs androidx fragments and Play services.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
