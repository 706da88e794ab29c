/*
 * Lets the platform rebuild GroupCreationModel objects from a parcel, through their protected
 * constructor, and create typed arrays of them.
 */
package com.selvevik.raven.model.group;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCreationModelCreator implements Parcelable.Creator<GroupCreationModel> {

    @Override
    public GroupCreationModel createFromParcel(Parcel p) {
        return new GroupCreationModel(p);
    }

    @Override
    public GroupCreationModel[] newArray(int size) {
        return new GroupCreationModel[size];
    }
}
