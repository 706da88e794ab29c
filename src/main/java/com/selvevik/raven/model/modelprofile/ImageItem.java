/*
 * Holds an image URI, a thumbnail URI and a message type, none of which can change after
 * construction, and lets them cross parcels. The platform rebuilds an item through CREATOR, which
 * passes the parcel to the protected constructor.
 */
package com.selvevik.raven.model.modelprofile;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable image entry. Both URIs go through the parcel as strings, in the order image, thumb,
 * messageType.
 */
public class ImageItem implements Parcelable {

    private Uri imageUri;

    private Uri thumbUri;

    private int messageType;

    /**
     * The URIs are stored as given and are not checked.
     */
    public ImageItem(Uri imageUri, Uri thumbUri, int messageType) {
        this.imageUri = imageUri;
        this.messageType = messageType;
        this.thumbUri = thumbUri;
    }

    protected ImageItem(Parcel in) {
        // Each string is read back into a Uri in the order writeToParcel wrote it, so both reads
        // must stay before the int.
        imageUri = Uri.parse(in.readString());
        thumbUri = Uri.parse(in.readString());
        messageType = in.readInt();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public int getMessageType() {
        return messageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toString is called on both URIs, so neither may be null when the item is written.
        dest.writeString(imageUri.toString());
        dest.writeString(thumbUri.toString());
        dest.writeInt(messageType);
    }

    public static final Creator<ImageItem> CREATOR = new ImageItemCreator();
}
