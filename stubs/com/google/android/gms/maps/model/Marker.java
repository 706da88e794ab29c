// Stand-in for the Google Maps SDK (play-services-maps): the served 17.0.0 needs androidx fragments and Play services.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private Object tag;

    // Called by the stand-in GoogleMap only (the real constructor is not public either).
    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public void remove() {
        markers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Stand-in only: the resource id of the current icon, 0 for the default pin. */
    public int getIconResource() {
        return icon != null ? icon.resourceId : 0;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
