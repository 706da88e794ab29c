/*
 * Warehouse behind the venue list. It requests up to 50 venues at pageOffset around
 * LocationListFragment.location and exposes them from the venues list. It also tracks the selected
 * row for highlighting and notifies the old and new rows on each change. VenueResponseListener and
 * VenueErrorListener receive the outcome of each request.
 */
package com.selvevik.raven.googlemaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.selvevik.raven.api.RequestBuilder;
import pelmelin.core.warehouse.BaseWarehouse;

public class VenueListAdapter extends BaseWarehouse {

    /** Venue search host; the setting raven.venues.url points it elsewhere (e.g. a local server). */
    static String venuesUrl() {
        return System.getProperty("raven.venues.url", "https://api.foursquare.com/");
    }

    /**
     * Nothing in this class adds to the list; getVenue indexes it directly, so a position must be
     * below its size.
     */
    ArrayList<LocationHolder> venues = new ArrayList<>();
    int pageIndex;
    int pageOffset;
    private final int pageSize;
    final LocationListFragment fragment;
    /**
     * A value of -1 means no row is selected; setLoading resets both indexes to -1.
     */
    private int selectedIndex = -1;
    private int previousIndex = -1;

    public VenueListAdapter(LocationListFragment fragment) {
        this.fragment = fragment;
        pageSize = 50;
    }

    @Override
    public Object getItem(int position) {
        return getVenue(position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getPreviousIndex() {
        return previousIndex;
    }

    /**
     * previousIndex is -1 when nothing was selected before. The old row, when there is one, and
     * the new row are notified.
     */
    public void selectVenue(int selectedIndex) {
        // With a selection at row 2, selecting row 5 sets previousIndex to 2 and notifies rows 2
        // and 5.
        previousIndex = this.selectedIndex;
        if (previousIndex != -1) {
            notifyItemChanged(previousIndex);
        }
        this.selectedIndex = selectedIndex;
        notifyItemChanged(selectedIndex);
    }

    @Override
    protected void destroy() {

    }

    @Override
    protected void cancelLoading() {
    }

    @Override
    protected void fetchPage() {
        fetchVenues();
    }

    @Override
    protected void setLoading(boolean isLoading) {
        // Starting a load resets paging and selection to the first page before fetching; isLoading
        // itself is not read.
        pageOffset = 0;
        pageIndex = 0;
        selectedIndex = -1;
        previousIndex = -1;
        fetchVenues();
    }

    @Override
    public int getItemCount() {
        return venues.size();
    }

    public void fetchVenues() {
        // No request is sent while the location is 0,0, and either coordinate being non-zero is
        // enough. A location of 51.5, -0.1 is sent as ll=51.5,-0.1.
        if(LocationListFragment.location[0] != 0 || LocationListFragment.location[1] != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("ll", LocationListFragment.location[0] + "," + LocationListFragment.location[1]);
            params.put("limit", "50");
            params.put("radius", "2000");
            params.put("v", "20140806");
            params.put("m", "foursquare");
            params.put("intent", "browse");
            params.put("offset", String.valueOf(pageOffset));
            params.put("client_id", "YOUR_FOURSQUARE_CLIENT_ID");
            params.put("client_secret", "YOUR_FOURSQUARE_CLIENT_SECRET");
            // Sent as an external request with caching turned off, so each fetch goes to the
            // network.
            RequestBuilder.builderFor(this, venuesUrl() + "v2/venues/explore")
                    .withParams(params)
                    .withListener(new VenueResponseListener(this))
                    .withErrorListener(new VenueErrorListener(this))
                    .withShouldCache(false)
                    .sendExternal();
        }
    }

    public LocationHolder getVenue(int position) {
        return venues.get(position);
    }

    @Override
    public boolean isBusy() {
        return !venues.isEmpty();
    }
}
