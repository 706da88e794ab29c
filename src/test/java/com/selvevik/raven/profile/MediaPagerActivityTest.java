package com.selvevik.raven.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.selvevik.raven.R;
import com.selvevik.raven.model.modelprofile.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The profile/group media pager (issues 10, 13): a photo page and a video page, each saved to its
 * public folder by the save item.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPagerActivityTest {

    private static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static File onlyFileIn(String publicDir, String folder) {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(publicDir), folder).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void photoAndVideoPagesSaveToThePublicFolders() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri photo = Uri.fromFile(file("photo.jpg", 1000));
        Uri video = Uri.fromFile(file("video.mp4", 3000));
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(photo, photo, 1));
        items.add(new ImageItem(video, photo, 4));
        Intent intent = new Intent().putParcelableArrayListExtra("imagePaths", items).putExtra("position", 1);

        MediaPagerActivity activity = Robolectric.buildActivity(MediaPagerActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        // the pager keeps the pages next to the current one: both are there
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            page.onOptionsItemSelected(new RoboMenuItem(R.id.pager_save));
        }
        assertEquals(1000, onlyFileIn(Environment.DIRECTORY_PICTURES, "Raven Images").length());
        File savedVideo = onlyFileIn(Environment.DIRECTORY_MOVIES, "Raven Videos");
        assertEquals(3000, savedVideo.length());
        assertTrue(savedVideo.getName().endsWith(".mp4"));
    }
}
