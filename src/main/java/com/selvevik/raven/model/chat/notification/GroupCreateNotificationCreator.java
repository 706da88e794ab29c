/*
 * Lets the platform rebuild GroupCreateNotification objects from a Parcel. createFromParcel hands
 * the Parcel to the Parcel constructor through createInstance, and newArray allocates a typed
 * array of the given size through createArray.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCreateNotificationCreator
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

  public GroupCreateNotification createInstance(Parcel parcel) {
    return new GroupCreateNotification(parcel);
  }

  public GroupCreateNotification[] createArray(int size) {
    return new GroupCreateNotification[size];
  }
}
