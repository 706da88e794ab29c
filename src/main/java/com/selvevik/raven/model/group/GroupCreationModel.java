/*
 * Carries the data for a group being created across Android parcels: its name, chosen image,
 * whether that image came from the camera, and the member names. The setters store the values and
 * the getters return them as given. The platform rebuilds an instance through CREATOR, which calls
 * the protected Parcel constructor.
 */
package com.selvevik.raven.model.group;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable form of a group being created. The constructor below must read fields in the same
 * order writeToParcel writes them: fromCamera, name, image, members.
 */
public class GroupCreationModel implements Parcelable {
    
    private boolean fromCamera;
    private String groupName;
    private Uri groupImage;
    private List<String> memberNames;
    
    protected GroupCreationModel(Parcel p) {
        // The boolean travels as an int, 1 or 0, and any nonzero value reads back as true.
        fromCamera = p.readInt() != 0;
        groupName = p.readString();
        groupImage = p.readParcelable(Uri.class.getClassLoader());
        // The string list is read into a new list, so the rebuilt model never shares the list
        // instance the writer held.
        memberNames = p.createStringArrayList();
    }

    public GroupCreationModel() {
    }
    
    public boolean isFromCamera() {
        return fromCamera;
    }

    public void setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }

    public String getGroupName() {
        return groupName;
    }
    
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    
    public Uri getGroupImage() {
        return groupImage;
    }
    
    public void setGroupImage(Uri groupImage) {
        this.groupImage = groupImage;
    }
    
    public List<String> getMemberNames() {
        return memberNames;
    }
    
    public void setMemberNames(List<String> memberNames) {
        this.memberNames = memberNames;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(fromCamera ? 1 : 0);
        p.writeString(groupName);
        // writeParcelable also records the Uri's class, which is why the reader passes a class
        // loader; a null image round-trips as null.
        p.writeParcelable(groupImage, flags);
        p.writeStringList(memberNames);
    }
    
    /**
     * The platform looks up the static field named CREATOR to rebuild instances of this class.
     */
    public static final Creator<GroupCreationModel> CREATOR = new GroupCreationModelCreator();

}
