/*
 * Lets the platform rebuild GroupKickNotification objects from a Parcel. createFromParcel hands
 * the Parcel to the Parcel constructor through createInstance, and newArray allocates a typed
 * array of the given size through createArray.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupKickNotificationCreator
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

  public GroupKickNotification createInstance(Parcel parcel) {
    return new GroupKickNotification(parcel);
  }

  public GroupKickNotification[] createArray(int size) {
    return new GroupKickNotification[size];
  }
}
