package com.selvevik.raven.model.modelprofile;

import android.text.TextUtils;

/**
 * The status line of a profile: the status text, its formatted time as the label, and whether
 * the profile is the user's own.
 */
public class ProfileMetadata {

    private final String status;

    private final String timeText;

    private final boolean isOwnProfile;

    public ProfileMetadata(String status, String timeText, boolean isOwnProfile) {
        this.status = status;
        this.timeText = timeText;
        this.isOwnProfile = isOwnProfile;
    }

    public String getStatus() {
        return status;
    }

    public String getLabel() {
        return timeText;
    }

    public boolean isOwnProfile() {
        return isOwnProfile;
    }

    /**
     * With no status text the screen shows its empty hint instead of the label.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(status);
    }
}
