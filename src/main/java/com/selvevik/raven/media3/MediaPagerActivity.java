/*
 * Shows a lounge's local images and videos in a swipeable pager, opened at the item that matches a
 * given URI. onCreate connects a MediaPagerAdapter as a listener on the lazily created
 * ImageItemList. onResume either asks the list to load, or, when the list already has items,
 * re-selects the current item. After each reset, onWarehouseReset moves the pager to the index of
 * currentUri.
 */
package com.selvevik.raven.media3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.selvevik.raven.R;

import java.util.List;

import pelmelin.core.base.ActivityObserver;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;
import pelmelin.core.permission.PermissionManager;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseListenerAdapter;
import pelmelin.core.warehouse.WarehouseObserver;
import pelmelin.core.warehouse2.WarehouseActivityCallbacks;

public class MediaPagerActivity extends LifecycleActivity implements WarehouseObserver {

    private ViewPager viewPager;
    private WarehouseListenerAdapter pagerAdapter;
    private ImageItemList imageList;
    private String currentUri;
    private String loungeId;

    /**
     * The extra keys must match those read in readIntentExtras.
     */
    public static void start(Activity activity, String currentUri, String loungeId){
        Intent intent = new Intent(activity, MediaPagerActivity.class);
        intent.putExtra("currentUri", currentUri);
        intent.putExtra("loungeId", loungeId);
        activity.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still displays the options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);


        ToolbarUtils.setupToolbar(this, R.id.tb_image_viewer);
        setTitle("");
        viewPager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new MediaPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter is registered as a listener so that list resets reach the pager.
        getImageList().addListener(pagerAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty list asks the warehouse to load. A filled one only moves the pager to the
        // current item.
        if (!getImageList().isBusy()) {
            getImageList().prepareLoading();
        } else {
            onWarehouseReset(getImageList());
        }
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        currentUri = extras.getString("currentUri");
        loungeId = extras.getString("loungeId");
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the base class tears down, so the list stops calling into
        // this activity's adapter.
        getImageList().removeListener(pagerAdapter);
        super.onDestroy();
    }

    @Override
    protected void registerObservers(List<ActivityObserver> observers) {
        super.registerObservers(observers);
        observers.add(new WarehouseActivityCallbacks(this, getImageList()));
    }

    /**
     * The first image whose URI string contains currentUri wins. With no match or an empty list,
     * the result is 0, and the pager opens at the first item.
     */
    public int indexOfUri(String currentUri) {
        for(int i = 0; i < getImageList().getItemCount(); i ++){
            if ( getImageList().getImage(i).getImageUri().toString().contains(currentUri) ){
                return i;
            }
        }
        return 0;
    }

    /**
     * The list is created on first use with the loungeId held at that moment, so later changes to
     * loungeId don't reach it. It is package-private so that MediaPagerAdapter can reach it.
     */
    final ImageItemList getImageList() {
        if (imageList == null) {
            imageList = new ImageItemList(loungeId);
        }
        return imageList;
    }

    @Override
    public void onWarehouseReady(Warehouse warehouse) {

    }

    @Override
    public void onWarehouseReset(Warehouse warehouse) {
        viewPager.setCurrentItem(indexOfUri(currentUri));
    }
}
