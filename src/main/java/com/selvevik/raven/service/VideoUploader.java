/*
 * Uploads a video file as a multipart form to the chat/uploadVideo endpoint and returns the parsed
 * JSON reply.
 */
package com.selvevik.raven.service;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploader extends MediaUploader {

    private static String VIDEO_UPLOAD_URL = "chat/uploadVideo";
    private boolean compress;

    public VideoUploader(String uri, String loungeId, boolean compress,
                         TransferListener transferListener) {
        super(uri, loungeId, transferListener);
        this.compress = compress;
    }

    public JSONObject uploadVideo() throws IOException, JSONException {
        // Sets file and enforces the size limit before the body is built.
        super.validateFile();

        requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("compress", String.valueOf(compress ? 0 : 1))
                .addFormDataPart("loungeId", loungeId)
                .addFormDataPart("video", "video", RequestBody.create(MediaType.parse("video/*"), file)).build();

        prepareCall(uploadUrl() + VIDEO_UPLOAD_URL);

        return execute();
    }
}
