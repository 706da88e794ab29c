/*
 * Lets the platform rebuild GroupInviteNotification objects from a Parcel. createFromParcel hands
 * the Parcel to the Parcel constructor through createInstance, and newArray allocates a typed
 * array of the given size through createArray.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupInviteNotificationCreator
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

  public GroupInviteNotification createInstance(Parcel parcel) {
    return new GroupInviteNotification(parcel);
  }

  public GroupInviteNotification[] createArray(int size) {
    return new GroupInviteNotification[size];
  }
}
