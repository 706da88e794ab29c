/*
 * A listed or chosen place: its coordinates, an optional name, vicinity and icon URL, and a flag
 * for the user's own position. Because it is Parcelable, it can travel in the result Intent that
 * MapsActivity returns under "location".
 */
package com.selvevik.raven.googlemaps;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationHolder  implements Parcelable {

    public double lat;
    public double lng;
    public String name;
    public String vicinity;
    public String iconUrl;
    public boolean isCurrentLocation;

    public static final Creator<LocationHolder> CREATOR = new LocationHolderCreator();

    public LocationHolder(double lat, double lng, String name, String vicinity, String iconUrl, boolean isCurrentLocation) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.vicinity = vicinity;
        this.iconUrl = iconUrl;
        this.isCurrentLocation = isCurrentLocation;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected LocationHolder(Parcel src) {
        lat = src.readDouble();
        lng = src.readDouble();
        name = src.readString();
        vicinity = src.readString();
        iconUrl = src.readString();

        // The flag is stored as a one-element boolean array, so a length-1 array is needed to read
        // it back.
        boolean[] array = new boolean[1];
        src.readBooleanArray(array);
        isCurrentLocation = array[0];
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(name);
        dest.writeString(vicinity);
        dest.writeString(iconUrl);
        // Wrapped in an array to match the readBooleanArray call in the parcel constructor.
        dest.writeBooleanArray(new boolean[] { isCurrentLocation });
    }
}
