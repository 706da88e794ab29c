package com.selvevik.raven.model.modelprofile;

import android.net.Uri;

import java.util.List;

/**
 * Profile data for one user. Every setter stores its argument as given, with no copy and no null
 * check, so lists and collections are shared with the caller. groups, images and metadata stay
 * null until they are set.
 */
public class UserProfile {

    private Uri photoUri;

    private String displayName;

    private String statusText;

    private String location;

    private String email;

    private boolean ownProfile;

    private List<ProfileDetails> groups;

    private ImageItemCollection images;

    private ProfileMetadata metadata;

    private boolean inContactList;

    public boolean isInContactList() {
        return inContactList;
    }

    public void setInContactList(boolean inContactList) {
        this.inContactList = inContactList;
    }

    /**
     * The groups in common, as ProfileDetails entries; may be null.
     */
    public List<ProfileDetails> getGroups() {
        return groups;
    }

    public void setGroups(List<ProfileDetails> groups) {
        this.groups = groups;
    }

    public ImageItemCollection getImages() {
        return images;
    }

    public void setImages(ImageItemCollection images) {
        this.images = images;
    }

    public ProfileMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ProfileMetadata metadata) {
        this.metadata = metadata;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isOwnProfile() {
        return ownProfile;
    }

    public void setOwnProfile(boolean ownProfile) {
        this.ownProfile = ownProfile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
