/*
 * Records a member removed from a group along with the admin who removed them, converting both ids
 * between JSON and Parcel forms on top of the base NotificationMessage data. The JSON writer and
 * both readers share the "adminId" and "memberId" keys, and missing keys read as empty strings.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupKickNotification extends NotificationMessage {
   private String adminId;
   private String memberId;

   public GroupKickNotification(Parcel in) {
      super(in);
      adminId = in.readString();
      memberId = in.readString();
   }

   public static final Parcelable.Creator<GroupKickNotification> CREATOR = new GroupKickNotificationCreator();

   public GroupKickNotification() {
   }

   public String getAdminId() {
      return adminId;
   }

   public String getMemberId() {
      return memberId;
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_GROUP_KICK;
   }

   @Override
   protected void writeNotificationFields(JSONObject jsonBody) throws JSONException {
      jsonBody.put("adminId", adminId);
      jsonBody.put("memberId", memberId);
   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {
      adminId = jsonBody.optString("adminId");
      memberId = jsonBody.optString("memberId");
   }

   @Override
   public void setJson(JSONObject object) {
      this.adminId = object.optString("adminId");
      this.memberId = object.optString("memberId");
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.adminId);
      // adminId comes before memberId here, as it does in the Parcel constructor. Both are
      // strings, so swapping the order on one side would silently exchange the two ids rather than
      // fail.
      dest.writeString(this.memberId);
   }
}
