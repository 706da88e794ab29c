/*
 * Parcelable factory behind ImageMessage.CREATOR: createFromParcel builds the message through its
 * Parcel constructor, and newArray returns a typed ImageMessage array although the interface is
 * raw.
 */
package com.selvevik.raven.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageMessageCreator implements Parcelable.Creator {

    @Override
    public ImageMessage createFromParcel(Parcel source) {
        return createImageMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createImageMessageArray(size);
    }

    public ImageMessage createImageMessage(Parcel source) {
        return new ImageMessage(source);
    }

    public ImageMessage[] createImageMessageArray(int size) {
        return new ImageMessage[size];
    }
}
