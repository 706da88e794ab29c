package com.selvevik.raven.profile;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.modelprofile.ProfileMetadata;
import com.selvevik.raven.util.ChatUtils;

import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Applies a status change only after the server reports success, as ProfileNameCallback does for
 * the name.
 */
class ProfileStatusCallback implements ResponseListener<JSONObject> {

    final ProfilePresenter presenter;
    final String status;

    ProfileStatusCallback(ProfilePresenter presenter, String status) {
        this.presenter = presenter;
        this.status = status;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        if (response.get().optBoolean("success")) {
            // Status times are kept as ms x 1,000,000, as the server sends them.
            long statusTime = System.currentTimeMillis() * 1000000L;
            MessengerApplication.getInstance().getDataManager().getContactsDao().updateStatus(presenter.contactId, status, statusTime);
            presenter.profile.setStatusText(status);
            presenter.profile.setMetadata(new ProfileMetadata(status, ChatUtils.formatTime(statusTime), presenter.isOwnProfile));
            presenter.notifyStatusChanged();
        }
    }
}
