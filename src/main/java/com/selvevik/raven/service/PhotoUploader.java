package com.selvevik.raven.service;

import com.selvevik.raven.media2.ImageUtils;

import java.io.IOException;

import okhttp3.aj;
import okhttp3.ak;
import okhttp3.al;
import okhttp3.aw;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploader extends MediaUploader {


    public PhotoUploader(String uri, String loungeId,
                         TransferListener transferListener) {
        super(uri, loungeId, transferListener);
    }

    public JSONObject uploadPhoto() throws IOException, JSONException {
        // Throws before any request is built if the file exceeds MAX_FILE_SIZE.
        super.validateFile();

        String PHOTO_UPLOAD_URL = "https://ucs.chat-upload.example/chat/uploadPhoto";

        // The EXIF rotation is sent as a separate orientation field next to the photo file.
        int rotation = ImageUtils.readExifRotation(file.getPath());
        requestBody = new al()
                .a(ak.e)
                .a("orientation", String.valueOf(rotation))
                .a("loungeId", loungeId)
                .a("photo", "photo", aw.a(aj.a("image/*"), file)).a();

        enqueue(PHOTO_UPLOAD_URL);

        return execute();
    }
}
