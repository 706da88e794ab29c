/*
 * Records a role change in a group: the admin who acted, the member affected and the new role as
 * an int, convertible to and from JSON and a Parcel. writeNotificationFields, readJsonBody and
 * setJson use the same three keys, so a body written here reads back with the same values.
 */
package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChangeRoleNotification extends NotificationMessage {
   private String adminId;
   private String memberId;
   private int newRole;

   public GroupChangeRoleNotification(Parcel in) {
      super(in);
      adminId = in.readString();
      memberId = in.readString();
      newRole = in.readInt();
   }

   public static final Parcelable.Creator<GroupChangeRoleNotification> CREATOR = new GroupChangeRoleNotificationCreator();

   public GroupChangeRoleNotification() {
   }

   public String getAdminId() {
      return adminId;
   }

   public String getMemberId() {
      return memberId;
   }

   public int getNewRole() {
      return newRole;
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_GROUP_CHANGE_ROLE;
   }

   @Override
   protected void writeNotificationFields(JSONObject jsonBody) throws JSONException {
      jsonBody.put("adminId", adminId);
      jsonBody.put("memberId", memberId);
      jsonBody.put("newRole", newRole);
   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {
      adminId = jsonBody.optString("adminId");
      memberId = jsonBody.optString("memberId");
      // optInt returns 0 when "newRole" is missing or cannot be read as a number, so such a body
      // yields role 0.
      newRole = jsonBody.optInt("newRole");
   }

   @Override
   public void setJson(JSONObject object) {
      this.adminId = object.optString("adminId");
      this.memberId = object.optString("memberId");
      this.newRole = object.optInt("newRole");
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.adminId);
      dest.writeString(this.memberId);
      // The Parcel order is adminId, memberId, then newRole, the same order the Parcel constructor
      // reads. Reordering either side would shift the values, for example putting memberId into
      // adminId.
      dest.writeInt(this.newRole);
   }
}
