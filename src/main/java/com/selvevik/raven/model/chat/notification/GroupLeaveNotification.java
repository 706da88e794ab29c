/*
 * Marks that a member left a group. It has no fields of its own, so parcelling relies entirely on
 * NotificationMessage and the JSON hooks do nothing.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONObject;

public class GroupLeaveNotification extends NotificationMessage {
   public GroupLeaveNotification(Parcel in) {
      super(in);
   }

   public static final Parcelable.Creator<GroupLeaveNotification> CREATOR = new GroupLeaveNotificationCreator();

   public GroupLeaveNotification() {
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_GROUP_LEAVE;
   }

   /**
    * This type adds no keys to the body, so there is nothing to write.
    */
   @Override
   protected void writeNotificationFields(JSONObject jsonBody) {

   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {

   }

   @Override
   public void setJson(JSONObject jsonObject) {
   }

}
