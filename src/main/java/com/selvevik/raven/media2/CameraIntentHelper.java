/*
 * Starts a camera capture that writes to a newly created file and hands back that file as a path
 * or Uri. startCameraCapture starts the capture only when a camera activity resolves and
 * createImageFile returns a file. The file goes in a "RavenChat" folder under public Pictures when
 * external storage is mounted, else in the app cache dir. The result arrives in the activity's
 * onActivityResult under request code 100.
 */
package com.selvevik.raven.media2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraIntentHelper {

    /**
     * startCameraCapture returns null when no camera app resolves or no file can be created. These
     * getters then return null, and no capture was started.
     */
    public static String getCapturePath(Activity activity) {
        File cameraFile = startCameraCapture(activity);
        return cameraFile != null ? cameraFile.getAbsolutePath() : null;
    }

    public static Uri getCaptureUri(Activity activity) {
        File cameraFile = startCameraCapture(activity);
        return cameraFile != null ? Uri.fromFile(cameraFile) : null;
    }

    private static File startCameraCapture(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        // With no activity able to handle ACTION_IMAGE_CAPTURE, no file is created and null is
        // returned.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                photoFile = createImageFile(activity);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera write the full image to this file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                // The activity's onActivityResult receives the result with request code 100.
                activity.startActivityForResult(takePictureIntent, 100);
            }
        }

        return photoFile;
    }

    private static File createImageFile(Activity activity) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names follow JPEG_yyyyMMdd_HHmmss.jpg, so two captures within the same second get the
        // same name.
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File storageDir;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            storageDir = new File(publicDir, "RavenChat");
        } else {
            storageDir = activity.getApplication().getCacheDir();
        }

        // mkdir creates only the last folder, so the parent directory must already exist or null
        // is returned.
        if (storageDir.exists() || storageDir.mkdir()) {
            return new File(storageDir, imageFileName);
        } else {
            return null;
        }
    }
}
