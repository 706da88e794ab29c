package com.selvevik.raven.model.modelprofile;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable image entry. Both URIs go through the parcel as strings, in the order image, thumb,
 * position.
 */
public class ImageItem implements Parcelable {

    private Uri imageUri;

    private Uri thumbUri;

    private int position;

    public ImageItem(Uri imageUri, Uri thumbUri, int position) {
        this.imageUri = imageUri;
        this.position = position;
        this.thumbUri = thumbUri;
    }

    protected ImageItem(Parcel in) {
        // The read order must match writeToParcel exactly.
        imageUri = Uri.parse(in.readString());
        thumbUri = Uri.parse(in.readString());
        position = in.readInt();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both URIs must be non-null here; toString on a null one throws.
        dest.writeString(imageUri.toString());
        dest.writeString(thumbUri.toString());
        dest.writeInt(position);
    }

    public static final Creator<ImageItem> CREATOR = new ImageItemCreator();
}
