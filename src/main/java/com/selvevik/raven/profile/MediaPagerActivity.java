/*
 * Shows a swipeable pager of images, starting at a chosen page. The ImageItem list comes from the
 * "imagePaths" extra and the start page from "position", which defaults to 0. The list is kept in
 * the package-visible images field, and the pager gets an adapter built from this activity.
 * Permission results are passed on to the shared PermissionManager.
 */
package com.selvevik.raven.profile;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;

import com.selvevik.raven.R;
import com.selvevik.raven.model.modelprofile.ImageItem;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;
import pelmelin.core.permission.PermissionManager;

import java.util.ArrayList;

public class MediaPagerActivity extends LifecycleActivity {

    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    ArrayList<ImageItem> images;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is empty.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        ToolbarUtils.setupToolbar(this, R.id.tb_image_viewer);

        // An empty title keeps the toolbar free of text over the images.
        setTitle("");

        // This is null when the extra is missing.
        images = getIntent().getParcelableArrayListExtra("imagePaths");
        int position = getIntent().getIntExtra("position", 0);
        Log.d("MediaPagerActivity", "Position: " + position);
        pager = (ViewPager) findViewById(R.id.pager);

        // Instantiate a PagerAdapter.
        pagerAdapter = new MediaPagerAdapter(this, getSupportFragmentManager());

        pager.setAdapter(pagerAdapter);
        // The page is set after the adapter is attached, because the pager has no pages to select
        // before that.
        pager.setCurrentItem(position);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also passed to the shared PermissionManager so requests made through it
        // receive their outcome.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
