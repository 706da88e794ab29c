package com.selvevik.raven.profile;

import com.selvevik.raven.app.MessengerApplication;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Applies a name change only after the server reports success. The value passed in as contactId is
 * what becomes the new name.
 */
class ProfileNameCallback implements ResponseListener<JSONObject> {

    final ProfilePresenter profile;
    final String contactId;

    ProfileNameCallback(ProfilePresenter profile, String contactId) {
        this.profile = profile;
        this.contactId = contactId;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        if (response.get().optBoolean("success")) {

            // The presenter's contactId selects the stored contact, and this callback's contactId
            // is the value written to it.
            MessengerApplication.getInstance().getDataManager().getContactsDao().updateName(profile.contactId, contactId);
            profile.profile.setDisplayName(contactId);
            profile.notifyDataUpdated();
        }
    }
}
