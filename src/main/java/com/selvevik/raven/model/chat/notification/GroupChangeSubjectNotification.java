package com.selvevik.raven.model.chat.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.raven.model.chat.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 7: a member changed the group subject; JSON {contactId, oldSubject, newSubject}.
 */
public class GroupChangeSubjectNotification extends NotificationMessage {
   private String contactId;
   private String oldSubject;
   private String newSubject;

   /**
    * Must read exactly what writeToParcel writes: base fields first, then contactId and the two subjects. A mismatch
    * misreads every later value.
    */
   public GroupChangeSubjectNotification(Parcel in) {
      super(in);
      contactId = in.readString();
      oldSubject = in.readString();
      newSubject = in.readString();
   }

   public static final Parcelable.Creator<GroupChangeSubjectNotification> CREATOR = new GroupChangeSubjectNotificationCreator();

   public GroupChangeSubjectNotification() {
   }

   public String getContactId() {
      return contactId;
   }

   public String getOldSubject() {
      return oldSubject;
   }

   public String getNewSubject() {
      return newSubject;
   }

   @Override
   public int getNotificationType() {
      return NOTIFICATION_TYPE_GROUP_CHANGE_SUBJECT;
   }

   @Override
   protected void readJsonBody(JSONObject jsonBody) {
      contactId = jsonBody.optString("contactId");
      oldSubject = jsonBody.optString("oldSubject");
      newSubject = jsonBody.optString("newSubject");
   }

   @Override
   protected void writeNotificationFields(JSONObject jsonBody) throws JSONException {
      // A null contactId leaves no key, because put with null removes the mapping. optString then
      // reads it back as an empty string.
      jsonBody.put("contactId", contactId);
      jsonBody.put("oldSubject", oldSubject);
      jsonBody.put("newSubject", newSubject);
   }

   @Override
   public void setJson(JSONObject object) {
      this.contactId = object.optString("contactId");
      this.oldSubject = object.optString("oldSubject");
      this.newSubject = object.optString("newSubject");
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.contactId);
      dest.writeString(this.oldSubject);
      dest.writeString(this.newSubject);
   }
}
