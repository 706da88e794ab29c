/*
 * Records the user who joined a group and carries that id through JSON and a Parcel together with
 * the base NotificationMessage data. readJsonBody, setJson and writeNotificationFields all use the
 * "userId" key. toString puts this field ahead of the superclass text.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJoinNotification extends NotificationMessage {
   private String userId;

   public GroupJoinNotification(Parcel in) {
      super(in);
      userId = in.readString();
   }

   public static final Parcelable.Creator<GroupJoinNotification> CREATOR = new GroupJoinNotificationCreator();

   public GroupJoinNotification() {
   }

   public String getUserId() {
      return userId;
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_GROUP_JOIN;
   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {
      userId = jsonBody.optString("userId");
   }

   @Override
   protected void writeNotificationFields(JSONObject jsonBody) throws JSONException {
      jsonBody.put("userId", userId);
   }

   @Override
   public void setJson(JSONObject object) {
      this.userId = object.optString("userId");
   }

   @Override
   public String toString() {
      return "GroupJoinNotification{" +
         "userId='" + userId + '\'' +
         "} " + super.toString();
   }


   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // This is written after the superclass data to match the Parcel constructor, which reads
      // userId only once super(in) has consumed the shared fields.
      dest.writeString(this.userId);
   }
}
