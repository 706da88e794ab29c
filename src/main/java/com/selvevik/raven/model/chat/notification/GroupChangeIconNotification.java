/*
 * Holds the contact id tied to a group icon change and moves it through JSON and Parcel forms
 * alongside the base NotificationMessage data. readJsonBody and setJson both read the "contactId"
 * key that writeNotificationFields writes, so a body written here reads back with the same id. A
 * missing key becomes an empty string.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChangeIconNotification extends NotificationMessage {
   private String contactId;

   public GroupChangeIconNotification(Parcel in) {
      super(in);
      contactId = in.readString();
   }

   public static final Parcelable.Creator<GroupChangeIconNotification> CREATOR = new GroupChangeIconNotificationCreator();

   public GroupChangeIconNotification() {
   }

   public String getContactId() {
      return contactId;
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_GROUP_CHANGE_ICON;
   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {
      contactId = jsonBody.optString("contactId");
   }

   @Override
   protected void writeNotificationFields(JSONObject jsonBody) throws JSONException {
      jsonBody.put("contactId", contactId);
   }

   @Override
   public void setJson(JSONObject object) {
      this.contactId = object.optString("contactId");
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      // This must stay after super.writeToParcel, because the Parcel constructor reads the
      // superclass fields first and only then reads contactId.
      dest.writeString(this.contactId);
   }
}
