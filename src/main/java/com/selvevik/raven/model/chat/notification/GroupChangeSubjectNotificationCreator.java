/*
 * Lets the platform rebuild GroupChangeSubjectNotification objects from a Parcel. createFromParcel
 * passes the Parcel to that type's Parcel constructor through createInstance, and newArray
 * allocates a typed array of the given size through createArray.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupChangeSubjectNotificationCreator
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

  public GroupChangeSubjectNotification createInstance(Parcel parcel) {
    return new GroupChangeSubjectNotification(parcel);
  }

  public GroupChangeSubjectNotification[] createArray(int size) {
    return new GroupChangeSubjectNotification[size];
  }
}
