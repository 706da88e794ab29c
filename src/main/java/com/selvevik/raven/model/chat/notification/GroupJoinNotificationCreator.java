/*
 * Lets the platform rebuild GroupJoinNotification objects from a Parcel. createFromParcel hands
 * the Parcel to the Parcel constructor through createInstance, and newArray allocates a typed
 * array of the given size through createArray.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupJoinNotificationCreator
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

  public GroupJoinNotification createInstance(Parcel parcel) {
    return new GroupJoinNotification(parcel);
  }

  public GroupJoinNotification[] createArray(int size) {
    return new GroupJoinNotification[size];
  }
}
