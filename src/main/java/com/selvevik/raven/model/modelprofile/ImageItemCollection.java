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
     * Position is stored as given; it is neither checked nor made unique.
     */
    public void addImage(Uri imageUri, Uri thumbUri, int position) {
        images.add(new ImageItem(imageUri, thumbUri, position));
    }

    /**
     * Returns the live list, so callers' changes affect this collection.
     */
    public List<ImageItem> getImages() {
        return images;
    }
}
