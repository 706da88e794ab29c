/*
 * Handles the server's reply to a contact upload. With a true "success" flag, each entry of the
 * "users" object, keyed by phone number, is either saved as a contact with the device display name
 * as alias or, when marked invalid, recorded as a number without an account. onContactsSynced then
 * runs, even when "users" is absent. Any other reply goes to onSyncError with the server's
 * message.
 */
package com.selvevik.raven.contact;

import com.selvevik.raven.app.MessengerApplication;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

class ContactSyncSuccessListener implements ResponseListener<JSONObject> {
    final ContactSyncTask syncTask;
    /**
     * Number to device display name, the insert map built by ContactSyncTask; it is a raw Map, so
     * values are cast on read.
     */
    final Map displayNames;

    ContactSyncSuccessListener(ContactSyncTask syncTask, Map displayNames) {
        this.syncTask = syncTask;
        this.displayNames = displayNames;
    }

    @Override
    public void onResponse(Supplier<JSONObject> responseData) {
        JSONObject data = responseData.get();

        if (data.optBoolean("success")) {
            JSONObject users = data.optJSONObject("users");
            if (users != null){
                String myId = MessengerApplication.getInstance().getUserData().getUserId();
                Iterator<String> userIter = users.keys();
                while (userIter.hasNext()) {
                    String phone = userIter.next();
                    JSONObject userObject = users.optJSONObject(phone);

                    // A missing "valid" key counts as valid.
                    if (userObject.optBoolean("valid", true)) {
                        // The user's own entry is saved with inContactList false.
                        boolean isNotSelf = !myId.equals(userObject.optString("id"));
                        ContactUtils.saveContact(userObject.optString("id"),
                                userObject.optString("loungeId", null),
                                userObject.optString("name"),
                                (String) displayNames.get(phone),
                                phone, userObject.optString("status"),
                                userObject.optLong("statusUpdateDate"),
                                userObject.optString("profilePicture"),
                                isNotSelf,
                                userObject.optBoolean("isActive"));
                    } else {
                        // ContactSyncTask skips numbers whose normalization entry is present but
                        // empty.
                        MessengerApplication.getInstance().getDataManager().getPhoneNormalizationTable().insertNormalization(phone, null);
                    }
                }
            }
            syncTask.onContactsSynced();
        } else {
            // optString gives an empty string when the reply carries no message.
            syncTask.onSyncError(data.optString("message"));
        }
    }
}
