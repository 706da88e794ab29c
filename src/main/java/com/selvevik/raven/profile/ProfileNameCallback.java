/*
 * Listens for the reply to a name-change request. Only when the JSON reply has success set to true
 * does it write the new name, first to the stored contact, then to the in-memory profile, then to
 * the view.
 */
package com.selvevik.raven.profile;

import com.selvevik.raven.app.MessengerApplication;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Applies a name change only after the server reports success.
 */
class ProfileNameCallback implements ResponseListener<JSONObject> {

    final ProfilePresenter presenter;
    final String name;

    ProfileNameCallback(ProfilePresenter presenter, String name) {
        this.presenter = presenter;
        this.name = name;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        // optBoolean gives false when the key is missing or not a boolean, so such replies leave
        // every copy of the name unchanged.
        if (response.get().optBoolean("success")) {

            MessengerApplication.getInstance().getDataManager().getContactsDao().updateName(presenter.contactId, name);
            presenter.profile.setDisplayName(name);
            presenter.notifyNameChanged();
        }
    }
}
