/*
 * Creator behind LocationHolder.CREATOR: it rebuilds a holder through the parcel constructor and
 * allocates holder arrays of the requested size.
 */
package com.selvevik.raven.googlemaps;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationHolderCreator implements Parcelable.Creator<LocationHolder> {

    @Override
    public LocationHolder createFromParcel(Parcel parcel) {
        return new LocationHolder(parcel);
    }

    @Override
    public LocationHolder[] newArray(int i) {
        return new LocationHolder[i];
    }
}
