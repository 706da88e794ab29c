/*
 * Lets the platform rebuild CustomNotificationMessage objects from a Parcel. createFromParcel
 * hands the Parcel to the Parcel constructor through createInstance, and newArray allocates a
 * typed array of the requested size through createArray.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomNotificationMessageCreator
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

  public CustomNotificationMessage createInstance(Parcel parcel) {
    return new CustomNotificationMessage(parcel);
  }

  public CustomNotificationMessage[] createArray(int size) {
    return new CustomNotificationMessage[size];
  }
}
