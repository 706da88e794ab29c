/*
 * Lets the platform rebuild GroupChangeIconNotification objects from a Parcel. createFromParcel
 * hands the Parcel to the Parcel constructor through createInstance, and newArray allocates a
 * typed array of the requested size through createArray.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupChangeIconNotificationCreator
  implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createInstance(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return createArray(size);
  }

  public GroupChangeIconNotification createInstance(Parcel parcel) {
    return new GroupChangeIconNotification(parcel);
  }

  public GroupChangeIconNotification[] createArray(int size) {
    return new GroupChangeIconNotification[size];
  }
}
