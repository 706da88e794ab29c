/*
 * Records a group invitation with the ids of the inviting and invited users, moving them through
 * JSON and a Parcel along with the base NotificationMessage data. JSON access is by key, so the
 * order of the two puts does not matter. The Parcel constructor, however, must read inviterId
 * before inviteeId, because writeToParcel writes them in that order.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInviteNotification extends NotificationMessage {
   private String inviterId;
   private String inviteeId;

   public GroupInviteNotification(Parcel in) {
      super(in);
      inviterId = in.readString();
      inviteeId = in.readString();
   }

   public static final Parcelable.Creator<GroupInviteNotification> CREATOR = new GroupInviteNotificationCreator();

   public GroupInviteNotification() {
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_GROUP_INVITE;
   }

   @Override
   protected void writeNotificationFields(JSONObject jsonBody) throws JSONException {
      jsonBody.put("inviteeId", inviteeId);
      jsonBody.put("inviterId", inviterId);
   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {
      // optString gives an empty string for an absent key, so a body lacking either id leaves that
      // field empty rather than null.
      inviteeId = jsonBody.optString("inviteeId");
      inviterId = jsonBody.optString("inviterId");
   }

   @Override
   public void setJson(JSONObject jsonObject) {
      this.inviteeId = jsonObject.optString("inviteeId");
      this.inviterId = jsonObject.optString("inviterId");
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.inviterId);
      dest.writeString(this.inviteeId);
   }

   public String getInviterId() {
      return inviterId;
   }

   public String getInviteeId() {
      return inviteeId;
   }
}
