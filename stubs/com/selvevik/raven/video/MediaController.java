// Stand-in for the device video transcoder (a MediaCodec H.264 re-encode on a phone): it copies the source file to the
// destination unchanged, so the convert step of the send-video job runs without a codec.
package com.selvevik.raven.video;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaController {

    private static MediaController instance;

    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    /**
     * Trim, overlay and audio are not applied by the stand-in. Returns false when the copy fails.
     */
    public boolean convertVideo(Uri src, Uri dst, int trimFrameDuration, String overlayPath, String audioPath) {
        try (InputStream in = new FileInputStream(src.getPath());
             OutputStream out = new FileOutputStream(dst.getPath())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
