/*
 * Lets the platform rebuild ImageItem objects from a parcel, through their protected constructor,
 * and create typed arrays of them.
 */
package com.selvevik.raven.model.modelprofile;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageItemCreator implements Parcelable.Creator<ImageItem> {
    @Override
    public ImageItem createFromParcel(Parcel p) {
        return new ImageItem(p);
    }

    @Override
    public ImageItem[] newArray(int size) {
        return new ImageItem[size];
    }
}
