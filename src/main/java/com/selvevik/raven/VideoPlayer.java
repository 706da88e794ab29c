package com.selvevik.raven;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

public class VideoPlayer extends AppCompatActivity {
    public static void playVideo(Activity activity, String videoPath) {
        File galleryMessageFile = new File(videoPath);
        // Makes the file readable by all users so that the external viewer app can open it.
        galleryMessageFile.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(galleryMessageFile));
        Uri uri = Uri.fromFile(galleryMessageFile);
        // Sets the video MIME type so that a video player is chosen to handle the intent.
        intent.setDataAndType(uri, "video/*");
        activity.startActivity(intent);
    }
}
