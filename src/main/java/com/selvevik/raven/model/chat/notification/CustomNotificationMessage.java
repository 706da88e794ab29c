/*
 * Carries a free-text notification, converting it to and from JSON and an Android Parcel on top of
 * the shared NotificationMessage data. The Parcel constructor reads text only after super(in) has
 * consumed the base fields, matching writeToParcel, which writes it after super.writeToParcel. The
 * CREATOR field lets the platform rebuild instances from a Parcel.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomNotificationMessage extends NotificationMessage {
   private String text;

   public CustomNotificationMessage(Parcel in) {
      super(in);
      text = in.readString();
   }

   public static final Parcelable.Creator<CustomNotificationMessage> CREATOR = new CustomNotificationMessageCreator();

   public CustomNotificationMessage() {
   }

   public String getText() {
      return text;
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_CUSTOM;
   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {
      // A received body supplies the text under the "notification" key, while
      // writeNotificationFields and setJson use "text". optString yields an empty string when the
      // key is absent.
      text = jsonBody.optString("notification");
   }

   @Override
   protected void writeNotificationFields(JSONObject jsonBody) throws JSONException {
      jsonBody.put("text", text);
   }


   @Override
   public void setJson(JSONObject object) {
      this.text = object.optString("text");
   }

   @Override
   public String toString() {
      return "CustomNotificationMessage{" +
         "text='" + text + '\'' +
         "} " + super.toString();
   }


   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.text);
   }
}
