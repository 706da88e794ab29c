/*
 * Place picker screen that shows a map and a list of venues near the device, and returns the
 * chosen LocationHolder under the "location" extra with RESULT_OK. onResume reads the last known
 * location through LocationFinder and hands it to LocationListFragment. When no provider is on or
 * the fix is 0,0, a dialog offers the location settings, and on return from them a one-second
 * Timer poll fills in the location. Loaded venues become map markers, and tapping a marker
 * highlights it and selects the matching list row.
 */
package com.selvevik.raven.googlemaps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvevik.raven.R;
import pelmelin.core.base.ActivityObserver;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MapsActivity extends LifecycleActivity implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback, LocationSelectionListener {

    GoogleMap map;
    /**
     * Latitude at index 0 and longitude at index 1, with 0,0 meaning no fix yet; the poll classes
     * read it and replace it directly.
     */
    double[] location;
    LocationFinder locationFinder;
    LocationListFragment listFragment;
    private ArrayList<Marker> markers;
    private Marker selectedMarker;
    float accuracy;
    /**
     * True once the user chose Settings in the GPS dialog, so that onResume keeps the polled
     * location instead of reloading it.
     */
    boolean gpsSettingsOpened = false;
    /** The location poll started on the return from the settings screen. */
    private Timer timer;

    /**
     * The caller receives the chosen place in its own onActivityResult, under the requestCode it
     * passed here.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MapsActivity.class), requestCode);
    }

    @Override
    protected void registerObservers(List<ActivityObserver> observers) {
        super.registerObservers(observers);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ToolbarUtils.setupToolbar(this, R.id.tb_maps);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        markers = new ArrayList<>();
        // Clicking the current-location row returns the device's position as the result.
        findViewById(R.id.current_location).setOnClickListener(new CurrentLocationClickListener(this));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        map.setOnMarkerClickListener(this);
        map.setOnMyLocationButtonClickListener(this);
        enableMyLocation();
        // The camera moves only when both coordinates are non-zero; zoom level 13 is animated
        // after centring.
        if (location[0] != 0.0 && location[1] != 0.0) {
            LatLng currentLocation = new LatLng(location[0], location[1]);
            map.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
            map.animateCamera(CameraUpdateFactory.zoomTo(13.0F));
        }
    }

    private void enableMyLocation() {
        // A check result of 0 is PackageManager.PERMISSION_GRANTED; either fine or coarse location
        // is enough to enable the my-location layer.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map's default behaviour centre on the user.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the settings screen the poll owns the location; reloading here would show the GPS
        // dialog again whenever no fix exists yet.
        if(!gpsSettingsOpened) {
            location = loadLocation();
        }

        // Reuses a fragment already in the container, such as one restored after recreation, and
        // only creates and commits one when none exists; newInstance stores the location in the
        // static field that the adapter reads.
        listFragment = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (listFragment == null) {
            listFragment = LocationListFragment.newInstance(location);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, listFragment).commit();
        }
    }

    /**
     * Replaces all markers with one green pin per venue, in venue order, and clears the selection
     * because the old selected marker has been removed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onVenuesLoaded(ArrayList<LocationHolder> venues) {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).setTag(null);
            markers.get(i).remove();
        }
        markers.clear();
        selectedMarker = null;
        ImageView backButton = (ImageView) findViewById(R.id.iv_play_button);

        for (int i = 0; i < venues.size(); i++) {
            LatLng ll = new LatLng(venues.get(i).getLat(), venues.get(i).getLng());
            Marker marker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_green_pin))
                    .position(ll).title(venues.get(i).getName()));
            markers.add(marker);
        }
    }

    @Override
    public void onLocationSelected(LocationHolder location) {
        // The holder is Parcelable, so it can ride in the result Intent, where the caller reads it
        // under "location".
        setResult(RESULT_OK,
                new Intent().putExtra("location", location));
        finish();
    }

    /**
     * Returns {lat, lng}. It returns {0, 0} when no provider is on or the last known location is
     * 0,0, and in those cases the GPS dialog is shown too. Accuracy and its label are only updated
     * on success.
     */
    public double[] loadLocation() {
        final double[] result = new double[2];
        locationFinder = new LocationFinder(this);

        // check if a location provider is enabled
        if (locationFinder.isLocationAvailable()) {
            if (locationFinder.getLongitude() == 0 && locationFinder.getLatitude() == 0) { //Location Error. Causes 0,0
                showGpsDialog();
            } else {
                double latitude = locationFinder.getLatitude();
                double longitude = locationFinder.getLongitude();
                accuracy = locationFinder.getAccuracy();

                View currentLocationView = findViewById(R.id.current_location);
                TextView accuracyView = (TextView) currentLocationView.findViewById(R.id.tv_accuracy);

                String locationAccuracy = this.getResources().getString(R.string.location_accuracy);
                // Accuracy is truncated to whole metres for display, so 8.9 shows as 8.
                accuracyView.setText(String.format(locationAccuracy, (int) accuracy));

                result[0] = latitude;
                result[1] = longitude;
            }
        } else {
            showGpsDialog();
        }
        return result;
    }

    /**
     * Settings leads to GpsSettingsClickListener and the poll on return; Cancel finishes the
     * screen with no result.
     */
    public void showGpsDialog() {
        AlertDialog.Builder alertDialogBuilderGPS = new AlertDialog.Builder(MapsActivity.this);

        alertDialogBuilderGPS.setTitle("GPS settings");
        alertDialogBuilderGPS
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new GpsSettingsClickListener(this))
        .setNegativeButton("Cancel", new GpsCancelClickListener(this));

        alertDialogBuilderGPS.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the settings screen opened by GpsSettingsClickListener; any result
        // code starts the poll.
        if (requestCode == 1) {
            Handler handler = new Handler();
            // Reset to 0,0 so LocationPollRunnable treats it as no fix and keeps querying until
            // the finder returns coordinates.
            location = new double[2];
            location[0] = 0;
            location[1] = 0;

            // Poll for a location every second until one is available
            timer = new Timer(true);
            LocationPollTask locationPoll = new LocationPollTask(this, timer);
            // First run after 1000 ms, then every 1000 ms. The timer thread is a daemon, and the
            // timer is cancelled once a location is in hand or the screen is destroyed.
            timer.schedule(locationPoll, 1000, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // A poll without a fix and the finder's location updates would outlive the screen.
        if (timer != null) {
            timer.cancel();
        }
        if (locationFinder != null) {
            locationFinder.locationManager.removeUpdates(locationFinder);
        }
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if(selectedMarker != null) {
            Log.d("MapsActivity", "Previous Marker Title: " + selectedMarker.getTitle());
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_green_pin));
        }
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_red_pin));
        selectedMarker = marker;
        listFragment.selectMarker(marker);
        return true;
    }
}
