/*
 * Records which user created a group and converts that id between JSON and Parcel forms alongside
 * the base NotificationMessage data. A received body nests the creator as an object whose "id"
 * field is read. writeNotificationFields and setJson instead use a flat "creatorId" key.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateNotification extends NotificationMessage {
   private String creatorId;

   public GroupCreateNotification(Parcel in) {
      super(in);
      creatorId = in.readString();
   }

   public static final Parcelable.Creator<GroupCreateNotification> CREATOR = new GroupCreateNotificationCreator();

   public GroupCreateNotification() {
   }

   public String getCreatorId() {
      return creatorId;
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_GROUP_CREATE;
   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {
      // The body must contain a "creator" object. The flat "creatorId" form written below is read
      // back by setJson, not by this method.
      creatorId  = jsonBody.optJSONObject("creator").optString("id");
   }

   @Override
   protected void writeNotificationFields(JSONObject jsonBody) throws JSONException {
      jsonBody.put("creatorId", creatorId);
   }


   @Override
   public void setJson(JSONObject object) {
      this.creatorId = object.optString("creatorId");
   }

   @Override
   public String toString() {
      return "GroupCreateNotification{" +
         ", creatorId='" + creatorId + '\'' +
         "} " + super.toString();
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // This is written after the superclass data to match the Parcel constructor, which reads
      // creatorId after super(in).
      dest.writeString(this.creatorId);
   }
}
