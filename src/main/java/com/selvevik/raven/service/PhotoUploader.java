/*
 * Uploads an image as a multipart form to the chat/uploadPhoto endpoint, sends its EXIF rotation
 * along so the server gets the orientation, and returns the parsed JSON reply.
 */
package com.selvevik.raven.service;

import com.selvevik.raven.media2.ImageUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploader extends MediaUploader {


    public PhotoUploader(String uri, String loungeId,
                         TransferListener transferListener) {
        super(uri, loungeId, transferListener);
    }

    public JSONObject uploadPhoto() throws IOException, JSONException {
        // Must run first: it sets file, which both the rotation read and the photo part use.
        super.validateFile();

        String PHOTO_UPLOAD_URL = uploadUrl() + "chat/uploadPhoto";

        // Sent as the orientation form field.
        int rotation = ImageUtils.readExifRotation(file.getPath());
        requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("orientation", String.valueOf(rotation))
                .addFormDataPart("loungeId", loungeId)
                .addFormDataPart("photo", "photo", RequestBody.create(MediaType.parse("image/*"), file)).build();

        prepareCall(PHOTO_UPLOAD_URL);

        return execute();
    }
}
