/*
 * Parcelable factory behind TextMessage.CREATOR: createFromParcel builds the message through its
 * Parcel constructor, and newArray returns a typed TextMessage array although the interface is
 * raw.
 */
package com.selvevik.raven.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

final class TextMessageCreator implements Parcelable.Creator {

    @Override
    public TextMessage createFromParcel(Parcel source) {
        return createTextMessage(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createTextMessageArray(size);
    }

    public TextMessage createTextMessage(Parcel source) {
        return new TextMessage(source);
    }

    public TextMessage[] createTextMessageArray(int size) {
        return new TextMessage[size];
    }
}
