package com.selvevik.raven.googlemaps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Reads the last known location, network provider first and GPS as a fallback. It is built
 * directly with a context; onBind returns null.
 */
public class LocationFinder extends Service implements LocationListener {

    private final Context context;

    boolean gpsEnabled = false;
    boolean networkEnabled = false;

    boolean locationAvailable = false;

    Location lastLocation;
    double latitude;
    double longitude;
    float accuracy;

    protected LocationManager locationManager;

    /**
     * The lookup runs only in the constructor, so each fresh reading needs a new instance.
     */
    public LocationFinder(Context context) {
        this.context = context;
        fetchLocation();
    }

    public Location fetchLocation() {
        try {
            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, locationAvailable stays false and the coordinates stay at
            // 0.
            if (!gpsEnabled && !networkEnabled) {
                // no GPS or Network is enabled
                locationAvailable = false;
            } else {
                // First get location from Network Provider
                this.locationAvailable = true;
                // locationAvailable only means a provider is on, not that a fix was found; the
                // coordinates can still be 0,0. Updates are requested at most every 60 s (1000 *
                // 60 ms) or 10 m, so the provider finds a fix; onLocationChanged ends them at the
                // first one. Only last known locations are read.
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1000 * 60,
                            10, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            accuracy = lastLocation.getAccuracy();
                        }
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    // GPS is asked only when the network provider gave no last known location.
                    if (lastLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000 * 60,
                                10, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                                accuracy = lastLocation.getAccuracy();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, a missing location permission included, leaves the fields as they were,
            // so they may stay at 0.
            e.printStackTrace();
        }
        return lastLocation;
    }

    /**
     * Function to get latitude
     * */
    public double getLatitude(){
        // With no location this returns the cached value, which is 0 if none was ever set.
        if(lastLocation != null){
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    /**
     * Function to get longitude
     * */
    public double getLongitude(){
        if(lastLocation != null){
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    public float getAccuracy(){
        if(lastLocation != null){
            accuracy = lastLocation.getAccuracy();
        }
        return accuracy;
    }

    public boolean isLocationAvailable(){
        return this.locationAvailable;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is now the last known location, which is all this reads.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
