// Stand-in for the Google Maps SDK (play-services-maps): the served 17.0.0 needs androidx fragments and Play services.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
