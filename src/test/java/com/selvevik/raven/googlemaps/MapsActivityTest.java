package com.selvevik.raven.googlemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.selvevik.raven.R;
import com.selvevik.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Pick a place (issue 11): the venues come from the stub server's venue search, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static void giveLocation(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(12.8f);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private static void waitFor(VenueListAdapter venues) throws InterruptedException {
        for (int i = 0; i < 200 && venues.getNextPage() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void venuesNearestFirstWithPinsAndARowReturnsTheVenue() throws Exception {
        giveLocation(59.9110, 10.7490);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(activity.listFragment.venueAdapter);

        VenueListAdapter venues = activity.listFragment.venueAdapter;
        assertTrue(venues.getNextPage() > 1);
        assertEquals("Harbour Cafe", venues.getVenue(0).getName());
        assertEquals("Kaigata 1", venues.getVenue(0).getVicinity());
        assertEquals("Accurate to 12 meters", ((android.widget.TextView) activity.findViewById(R.id.tv_accuracy)).getText().toString());
        assertEquals(10.7490, activity.map.getCameraPosition().target.longitude, 1e-9);
        // one pin per venue; a pin tap selects its row
        assertEquals(venues.getNextPage(), activity.map.getMarkers().size());
        Marker second = activity.map.getMarkers().get(1);
        activity.map.clickMarker(second);
        assertEquals(1, venues.getSelectedIndex());
        assertEquals(R.drawable.ic_red_pin, second.getIconResource());

        activity.listFragment.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationHolder picked = shadowOf(activity).getResultIntent().getParcelableExtra("location");
        assertEquals("Harbour Cafe", picked.getName());
        assertEquals(59.9110, picked.getLat(), 1e-9);
    }

    @Test
    public void currentLocationRowReturnsTheFix() throws Exception {
        giveLocation(59.9110, 10.7490);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        activity.findViewById(R.id.current_location).performClick();
        LocationHolder picked = shadowOf(activity).getResultIntent().getParcelableExtra("location");
        assertTrue(picked.isCurrentLocation);
        assertEquals(10.7490, picked.getLng(), 1e-9);
    }

    @Test
    public void withoutALocationTheGpsDialogShows() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(MapsActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
