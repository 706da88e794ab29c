package com.selvevik.raven.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.selvevik.raven.R;
import com.selvevik.raven.database.FileUtils;
import com.selvevik.raven.model.modelprofile.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The profile's media pager (saving is tested from the chat's pager in
 * service.MediaMessagesTest): it opens on the handed position with a page per item kind.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPagerActivityTest {

    @Test
    public void opensOnTheHandedItemWithAPhotoAndAVideoPage() throws Exception {
        Uri photo = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
        // message files live in the app's data folder
        File videoFile = FileUtils.createDataFile(RuntimeEnvironment.getApplication());
        Uri video = Uri.fromFile(videoFile);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(photo, photo, 1));
        items.add(new ImageItem(video, photo, 4));
        Intent intent = new Intent().putParcelableArrayListExtra("imagePaths", items).putExtra("position", 1);

        ActivityController<MediaPagerActivity> controller = Robolectric.buildActivity(MediaPagerActivity.class, intent).setup().visible();
        MediaPagerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // the pager keeps the pages next to the current one: both are there
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        assertTrue(pages.contains(MediaPagerFragment.class));
        assertTrue(pages.contains(VideoPreviewFragment.class));

        // the video's file is not there: saving tells of no saved video, and nothing breaks
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.pager_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // recreated (e.g. rotated), the video page still plays its file
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof VideoPreviewFragment) {
                page.getView().findViewById(R.id.pager_image_video).performClick();
            }
        }
        assertEquals("/data/" + videoFile.getName(), shadowOf(activity).getNextStartedActivity().getData().getPath());
    }
}
