/*
 * Reads an entire content Uri or input stream into a byte array in memory.
 */
package com.selvevik.raven.media2;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static byte[] readUriBytes(Context context, Uri uri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        // readStreamBytes closes the stream opened here.
        return readStreamBytes(inputStream);
    }

    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len;
        // Copies in 1 KB chunks until read returns -1; the stream is closed only after the full
        // read succeeds.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        inputStream.close();
        byte[] result = byteBuffer.toByteArray();
        byteBuffer.close();
        return result;
    }
}
