/*
 * Robolectric tests of sending a location from a private chat. Each test uses a MediaMessagesTest
 * object as a helper for the chat with Bob, grants the fine-location permission, and may seed a
 * last known fix with giveLocation before openMaps. openMaps keeps the request intent and the
 * activity controller in fields, so returnToChat can hand MapsActivity's result back to the chat
 * for that same request, and a test can drive the screen's lifecycle itself. The tests check the
 * venue list and pins, what Bob receives, the GPS dialog when no fix exists, and that location
 * listeners and the settings poll stop once a fix arrives or the screen ends.
 */
package com.selvevik.raven.googlemaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.selvevik.raven.R;
import com.selvevik.raven.TestBackend;
import com.selvevik.raven.model.chat.LocationMessage;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.service.MediaMessagesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Location in the private chat, from the app's start: the attach panel opens the maps
 * screen, which lists the stub server's venues; the pick goes to Bob, a plain client.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /**
     * Not run as a test here; it serves as a helper that holds the app, the chat screen and Bob's
     * side.
     */
    final MediaMessagesTest chat = new MediaMessagesTest();
    /**
     * The intent the chat started for the maps screen; returnToChat answers it, and the
     * last-listener test rebuilds a second screen from it.
     */
    Intent request;
    /**
     * Kept so a test can pause, stop and destroy the same screen that openMaps built.
     */
    ActivityController<MapsActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.server();
    }

    @Before
    public void openChatWithBob() throws Exception {
        chat.openChatWithBob();
        // Granted after the chat is open and before openMaps, so the maps screen may read the
        // location.
        shadowOf(chat.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void close() {
        chat.close();
    }

    /** The device's last known fix, 12.8 m accurate. */
    void giveLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) chat.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // 12.8 is shown on screen as "Accurate to 12 meters", with the fraction dropped.
        location.setAccuracy(12.8f);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    MapsActivity openMaps() {
        chat.attach(3);
        // The maps screen is started for a result, and its intent is kept in request so the chat's
        // answer matches that same request.
        request = shadowOf(chat.chat).getNextStartedActivityForResult().intent;
        controller = Robolectric.buildActivity(MapsActivity.class, request).setup().visible();
        return controller.get();
    }

    /** The maps screen's result goes back to the chat. */
    void returnToChat(MapsActivity maps) {
        // A pick ends the maps screen, so the result is read only once the screen is finishing.
        assertTrue(maps.isFinishing());
        // Robolectric does not deliver one built activity's result to another, so the code and
        // data are passed to the chat by hand.
        shadowOf(chat.chat).receiveResult(request, shadowOf(maps).getResultCode(), shadowOf(maps).getResultIntent());
    }

    @Test
    public void venuesNearestFirstAndTheChosenOneReachesTheOtherSide() throws Exception {
        // Seeded before openMaps, so the screen has a fix as soon as it opens.
        giveLocation(59.9111, 10.7528);
        MapsActivity maps = openMaps();
        VenueListAdapter venues = maps.listFragment.venueAdapter;
        // seven venues: the eighth, 2.3 km away, is past the 2 km radius the app asks for
        assertTrue(TestBackend.waitFor(() -> venues.getItemCount() == 7));

        // the current location on top, then the venues nearest first
        assertEquals(View.VISIBLE, maps.findViewById(R.id.current_location).getVisibility());
        // text ends each text with a bar; the 12.8 m accuracy shows as 12 meters.
        assertEquals("Send your current location|Accurate to 12 meters|", TestBackend.text(maps.findViewById(R.id.current_location)));
        // Only the first four of the seven venues are checked for order.
        String[] nearest = {"Central Station", "Old Town Bakery", "Harbour Cafe", "City Library"};
        for (int i = 0; i < nearest.length; i++) {
            assertEquals(nearest[i], venues.getVenue(i).getName());
        }
        // one pin per venue; a pin tap selects its row
        assertEquals(7, maps.map.getMarkers().size());
        // The second pin belongs to the venue at index 1, as the selected index after the tap
        // shows.
        Marker second = maps.map.getMarkers().get(1);
        maps.map.clickMarker(second);
        assertEquals(1, venues.getSelectedIndex());
        // The tapped pin turns into the red pin icon while it is selected.
        assertEquals(R.drawable.ic_red_pin, second.getIconResource());

        // Tapping row 1 picks Old Town Bakery, the second nearest, as the location to send.
        maps.listFragment.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        returnToChat(maps);
        JsonObject location = chat.bobReceives(Message.MESSAGE_TYPE_LOCATION);
        // Bob gets that venue's own coordinates, not the device's fix at 59.9111, 10.7528; the
        // 1e-9 delta asks for an exact match.
        assertEquals(59.9125, location.get("lat").getAsDouble(), 1e-9);
        assertEquals(10.7512, location.get("lng").getAsDouble(), 1e-9);
        assertEquals("Old Town Bakery", location.get("vicinity").getAsString());
        assertEquals("Torggata 4", location.get("address").getAsString());
    }

    @Test
    public void aTapOnTheSentCurrentLocationOpensTheMapsApp() throws Exception {
        // A fix with no venue picked: tapping the current-location row sends the device's own
        // coordinates.
        giveLocation(59.9110, 10.7490);
        MapsActivity maps = openMaps();
        maps.findViewById(R.id.current_location).performClick();
        returnToChat(maps);
        JsonObject location = chat.bobReceives(Message.MESSAGE_TYPE_LOCATION);
        // Bob receives the device's longitude, 10.7490, unchanged.
        assertEquals(10.7490, location.get("lng").getAsDouble(), 1e-9);

        // The bubble may not be in the chat at once, hence the wait before tapping it.
        assertTrue(TestBackend.waitFor(() -> chat.bubble(LocationMessage.class) != null));
        chat.bubble(LocationMessage.class).performClick();
        Intent geo = shadowOf(chat.chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI carries 59.9110 and 10.7490 as Java prints them, 59.911 and 10.749, and only
        // that prefix is checked.
        assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:0,0?q=59.911,10.749"));
    }

    @Test
    public void withoutALocationTheGpsDialogShows() {
        // No giveLocation here, so the screen has no fix and opens the GPS dialog.
        MapsActivity maps = openMaps();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GPS settings", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click is handed on through the main looper, so the looper is idled before
        // the settings start is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the system's location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(maps).getNextStartedActivity().getAction());
    }

    @Test
    public void theLocationUpdatesEndWithAFixOrWithTheScreen() throws Exception {
        giveLocation(59.9111, 10.7528);
        openMaps();
        LocationManager manager = (LocationManager) chat.app.getSystemService(Context.LOCATION_SERVICE);
        // While it waits for a fix the screen has listeners registered; a simulated fix and an
        // idle looper must remove all of them.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(59.9112);
        fix.setLongitude(10.7529);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // opened again and left before a fix
        Robolectric.buildActivity(MapsActivity.class, request).setup().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theLocationPollAfterTheSettingsEndsWithTheScreen() throws Exception {
        // No fix given, so the GPS dialog opens; its positive button starts the settings screen
        // for a result.
        MapsActivity maps = openMaps();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(maps).getNextStartedActivityForResult().intent;
        // Cancelled with no data, as when the user backs out of the settings; the screen then
        // keeps looking for a fix.
        shadowOf(maps).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // no fix yet: each tick of the poll looks again with a new finder
        LocationFinder first = maps.locationFinder;
        // A changed finder proves that at least one tick of the poll ran.
        assertTrue(TestBackend.waitFor(() -> maps.locationFinder != first));

        // the user leaves: no tick runs after that
        shadowOf(Looper.getMainLooper()).idle();
        maps.finish();
        // finish alone does not run the lifecycle in Robolectric, so the controller drives pause,
        // stop and destroy.
        controller.pause().stop().destroy();
        // a tick already running when the timer stopped may still post its look
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        LocationFinder last = maps.locationFinder;
        // After the 200 ms grace and a final idle, the finder is recorded; 1.5 s later it must
        // still be the same object, so no tick ran after the screen was destroyed.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, maps.locationFinder);
    }
}
