/*
 * Shared base for uploads. validateFile resolves the URI to a file and checks its size, then a
 * subclass builds requestBody. prepareCall wraps that body for progress and adds the default
 * headers, and execute posts it synchronously and parses the JSON reply. Calls must come in that
 * order, since each step reads the field the one before it set.
 */
package com.selvevik.raven.service;

import android.net.Uri;
import android.util.Log;

import com.selvevik.raven.api.RequestBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MediaUploader perform media-specific operations.
 */
public abstract class MediaUploader {

    /**
     * 32mb
     */
    public static int MAX_FILE_SIZE = 32 * 1024 * 1024;

    /** Upload host; the setting raven.upload.url points it elsewhere (e.g. a local server). */
    static String uploadUrl() {
        // The property is read on each call, so a changed setting takes effect for the next
        // upload.
        return System.getProperty("raven.upload.url", "https://ucs.chat-upload.example/");
    }

    protected String uri;
    protected String loungeId;

    protected File file;
    protected Request call;
    protected RequestBody requestBody;
    protected TransferListener listener;

    public MediaUploader(String uri, String loungeId,
                         TransferListener transferListener) {
        this.uri = uri;
        this.loungeId = loungeId;
        this.listener = transferListener;
    }

    public void validateFile() {
        Uri path = Uri.parse(uri);
        // Only the path part of the URI is used, so it must name a local file.
        file = new File(path.getPath());

        // File.length gives 0 for a missing file, which passes the check.
        long fileSize = file.length();
        Log.d("FileSize", fileSize + "");

        // The limit is 33,554,432 bytes; a file of exactly that size is allowed.
        if (fileSize > MAX_FILE_SIZE) {
            throw new IllegalArgumentException();
        }
    }

    protected void prepareCall(String uploadUrl) {
        // Progress is reported to listener while OkHttp writes the body.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(
                requestBody, listener);

        Request.Builder requestBuilder = new Request.Builder()
                .url(uploadUrl).post(progressRequestBody);

        // Add default headers.
        Map<String, String> headers = new HashMap<>();
        RequestBuilder.addDefaultHeaders(headers);

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        call = requestBuilder.build();
    }

    /**
     * Runs the call prepared by prepareCall and parses the reply. A body that is not JSON throws
     * JSONException.
     */
    protected JSONObject execute() throws IOException, JSONException {
        // Runs on the caller's thread and blocks until the reply arrives; a new client is made for
        // each call.
        Response response = new OkHttpClient().newCall(call).execute();

        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }

        return new JSONObject(response.body().string());
    }
}
