package com.selvevik.raven;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

public class VideoPlayer extends AppCompatActivity {
    public static void playVideo(Activity activity, String videoPath) {
        File galleryMessageFile = new File(videoPath);
        // The file stays private: the external viewer app is granted read access to its content URI.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", galleryMessageFile);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Sets the video MIME type so that a video player is chosen to handle the intent.
        intent.setDataAndType(uri, "video/*");
        activity.startActivity(intent);
    }
}
