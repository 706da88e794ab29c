/*
 * Parcelable factory behind LocationMessage.CREATOR: createFromParcel builds the message through
 * its Parcel constructor, and newArray returns a typed LocationMessage array although the
 * interface is raw.
 */
package com.selvevik.raven.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationMessageCreator implements Parcelable.Creator {

    @Override
    public LocationMessage createFromParcel(Parcel source) {
        return createLocationMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createLocationMessageArray(size);
    }

    public LocationMessage createLocationMessage(Parcel source) {
        return new LocationMessage(source);
    }

    public LocationMessage[] createLocationMessageArray(int size) {
        return new LocationMessage[size];
    }
}
