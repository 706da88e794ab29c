/*
 * Parcelable factory behind VideoMessage.CREATOR: createFromParcel builds the message through its
 * Parcel constructor, and newArray returns a typed VideoMessage array although the interface is
 * raw.
 */
package com.selvevik.raven.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoMessageCreator implements Parcelable.Creator {

    @Override
    public VideoMessage createFromParcel(Parcel source) {
        return createVideoMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createVideoMessageArray(size);
    }

    public VideoMessage createVideoMessage(Parcel source) {
        return new VideoMessage(source);
    }

    public VideoMessage[] createVideoMessageArray(int size) {
        return new VideoMessage[size];
    }
}
