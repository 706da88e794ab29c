/*
 * Video message that reuses every ImageMessage field, JSON form and parcel layout, differing only
 * in reporting type 4.
 */
package com.selvevik.raven.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoMessage extends ImageMessage {

    public static final Parcelable.Creator<VideoMessage> CREATOR = new VideoMessageCreator();

    public VideoMessage(Parcel source) {
        super(source);
    }

    public VideoMessage() {

    }

    @Override
    public int getMessageType() {
        return MESSAGE_TYPE_VIDEO;
    }

}
