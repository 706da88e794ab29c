package com.selvevik.raven.model.modelprofile;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of image entries. The list is never null, and it starts empty.
 */
public class ImageItemCollection {

    private List<ImageItem> images;

    public ImageItemCollection() {
        images = new ArrayList<>();
    }

    /**
     * The message type is stored as given; it is not checked.
     */
    public void addImage(Uri imageUri, Uri thumbUri, int messageType) {
        images.add(new ImageItem(imageUri, thumbUri, messageType));
    }

    /**
     * Returns the live list, so callers' changes affect this collection.
     */
    public List<ImageItem> getImages() {
        return images;
    }
}
