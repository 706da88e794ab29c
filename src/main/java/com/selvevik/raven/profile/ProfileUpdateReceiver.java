/*
 * Applies profile changes carried by broadcast intents to the presenter's profile for the contact
 * on screen, then tells the presenter which part changed. Each of the three extras (name, status
 * and photoPath) is checked on its own, so one intent can update several parts.
 */
package com.selvevik.raven.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvevik.raven.util.ChatUtils;
import com.selvevik.raven.model.modelprofile.ProfileMetadata;

import java.io.File;

class ProfileUpdateReceiver extends BroadcastReceiver {

    final ProfilePresenter presenter;

    ProfileUpdateReceiver(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents for any other contactId are ignored.
        if (intent.getStringExtra("contactId").equals(presenter.contactId)) {
            // A name extra is applied only on the user's own profile.
            if (intent.hasExtra("name") && presenter.isOwnProfile) {
                presenter.profile.setDisplayName(intent.getStringExtra("name"));
                presenter.notifyNameChanged();
            }

            if (intent.hasExtra("status")) {
                // A missing statusTime reads as 0 before it is formatted.
                presenter.profile.setMetadata(new ProfileMetadata(intent.getStringExtra("status"),
                        ChatUtils.formatTime(intent.getLongExtra("statusTime", 0)),
                        presenter.isOwnProfile));

                presenter.notifyStatusChanged();
            }

            if (intent.hasExtra("photoPath")) {
                presenter.profile.setPhotoUri(Uri.fromFile(new File(intent.getStringExtra("photoPath"))));
                presenter.notifyPhotoChanged();
            }
        }
    }
}
