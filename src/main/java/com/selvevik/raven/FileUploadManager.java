/*
 * Builds multipart POST bodies for profile and group photo uploads and sends them through
 * RequestBuilder to the user/update and group/edit endpoints. Each call adds the photo as a
 * byte-array part, then every map entry as a UTF-8 text part. The callback and the fromCamera flag
 * are handed to a matching pair of success and error listeners. Both requests are marked as not
 * retryable.
 */
package com.selvevik.raven;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.api.RequestBuilder;

import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

public class FileUploadManager {

    public static void uploadProfile(byte[] image, Map<String, String> dataMap, UploadCallback callback, boolean fromCamera) {

        // The photo goes into a part named image, with the file name byteArray; the form fields
        // are added after it.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                .addPart("image", new ByteArrayBody(image, "byteArray"));
        // Each field is sent as text/plain in UTF-8, so non-ASCII values keep their characters; an
        // empty map sends the image part alone.
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            builder.addPart(entry.getKey(), new StringBody(entry.getValue(), ContentType.create("text/plain", Consts.UTF_8)));
        }

        RequestBuilder.builderFor(MessengerApplication.getInstance(), "user/update")
                .withListener(new ProfileUploadSuccessListener(callback, fromCamera))
                .withErrorListener(new ProfileUploadErrorListener(callback, fromCamera))
                .withEntity(builder.build())
                .setRetryable(false)
                .post();

    }

    public static void uploadGroupPhoto(byte[] image, Map<String, String> dataMap, UploadCallback callback, boolean fromCamera) {
        MultipartEntityBuilder builder;
        // A null image leaves out the groupPhoto part, so only the text fields from dataMap are
        // posted.
        if (image == null) {
            builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        } else {
            builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                    .addPart("groupPhoto", new ByteArrayBody(image, "byteArray"));
        }
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            builder.addPart(entry.getKey(), new StringBody(entry.getValue(), ContentType.create("text/plain", Consts.UTF_8)));
        }

        RequestBuilder.builderFor(MessengerApplication.getInstance(), "group/edit")
                .withListener(new GroupUploadSuccessListener(callback, fromCamera))
                .withErrorListener(new GroupUploadErrorListener(callback, fromCamera))
                .withEntity(builder.build())
                .setRetryable(false)
                .post();
    }
}
