package com.selvevik.raven.service;

import java.io.IOException;

import okhttp3.aj;
import okhttp3.ak;
import okhttp3.al;
import okhttp3.aw;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploader extends MediaUploader {

    private static String VIDEO_UPLOAD_URL = "https://ucs.chat-upload.example/chat/uploadVideo";
    private boolean compress;

    public VideoUploader(String uri, String loungeId, boolean compress,
                         TransferListener transferListener) {
        super(uri, loungeId, transferListener);
        this.compress = compress;
    }

    public JSONObject uploadVideo() throws IOException, JSONException {
        // Oversized files throw before any request is built.
        super.validateFile();

        // The compress field is inverted: compress=true sends "0" and false sends "1".
        requestBody = new al()
                .a(ak.e)
                .a("compress", String.valueOf(compress ? 0 : 1))
                .a("loungeId", loungeId)
                .a("video", "video", aw.a(aj.a("video/*"), file)).a();

        enqueue(VIDEO_UPLOAD_URL);

        return execute();
    }
}
