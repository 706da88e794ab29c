/*
 * Mutable holder for the data a group profile screen shows: the group's id, photo, name,
 * description, location, creation time and creator, privacy level, the user's own role and join
 * status, shared images and members. Every setter stores its argument as given and every getter
 * returns it, with no copy and no null check. Lists and image collections are therefore shared
 * with whoever set them. Object fields stay null and number fields stay 0 until they are set.
 */
package com.selvevik.raven.model.group;

import android.net.Uri;

import com.selvevik.raven.model.modelprofile.ImageItemCollection;

import java.util.List;

/**
 * Group details for the profile screen.
 */
public class GroupProfile {

    private Uri photoUri;

    private String name;

    private int joinStatus;

    private String location;

    private long createdAt;

    private String description;

    /**
     * Stays null until setImages is called.
     */
    private ImageItemCollection images;

    /**
     * Stays null until setMembers is called; ProfileDetails.setMemberNames walks such a list and
     * throws on null.
     */
    private List<GroupMemberInfo> members;

    private int privacyLevel;

    private String groupId;

    private int role;

    private String createdBy;

    public List<GroupMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMemberInfo> members) {
        this.members = members;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ImageItemCollection getImages() {
        return images;
    }

    public void setImages(ImageItemCollection images) {
        this.images = images;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getPrivacyLevel() {
        return privacyLevel;
    }

    public void setPrivacyLevel(int privacyLevel) {
        this.privacyLevel = privacyLevel;
    }

    /**
     * The group id is read here through getId but written through setGroupId.
     */
    public String getId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The own role in the group, -2 when the user is not among the members.
     */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }



}
