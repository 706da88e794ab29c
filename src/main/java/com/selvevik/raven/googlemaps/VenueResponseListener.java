package com.selvevik.raven.googlemaps;

import org.json.JSONArray;
import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Reads one page of the Foursquare explore reply (response.groups[0].items[].venue) into
 * LocationHolders, appends them to the list and hands the whole list to the map screen.
 */
class VenueResponseListener implements ResponseListener<JSONObject> {

    final VenueList venueList;

    VenueResponseListener(VenueList venueList) {
        this.venueList = venueList;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        int oldCount = venueList.venues.size();
        // setLoading restarts at offset 0, so a first page replaces what an earlier load left.
        if (venueList.pageOffset == 0) {
            venueList.venues.clear();
        }

        JSONObject body = response.get().optJSONObject("response");
        JSONArray groups = body != null ? body.optJSONArray("groups") : null;
        JSONArray items = groups != null && groups.length() > 0 ? groups.optJSONObject(0).optJSONArray("items") : null;
        int count = items != null ? items.length() : 0;

        for (int i = 0; i < count; i++) {
            JSONObject venue = items.optJSONObject(i).optJSONObject("venue");
            JSONObject location = venue.optJSONObject("location");

            // The street address when there is one, else the first formatted address line.
            String vicinity = location.optString("address", null);
            JSONArray formattedAddress = location.optJSONArray("formattedAddress");
            if (vicinity == null && formattedAddress != null && formattedAddress.length() > 0) {
                vicinity = formattedAddress.optString(0);
            }

            // Category icons come as prefix + size + suffix.
            String iconUrl = null;
            JSONArray categories = venue.optJSONArray("categories");
            if (categories != null && categories.length() > 0) {
                JSONObject icon = categories.optJSONObject(0).optJSONObject("icon");
                if (icon != null) {
                    iconUrl = icon.optString("prefix") + "64" + icon.optString("suffix");
                }
            }

            venueList.venues.add(new LocationHolder(location.optDouble("lat"), location.optDouble("lng"),
                    venue.optString("name"), vicinity, iconUrl, false));
        }

        venueList.pageOffset += count;
        venueList.pageIndex++;
        // A page shorter than the limit asked for (50) is the last one.
        venueList.setNextPage(count < 50 ? -1 : venueList.pageIndex);

        venueList.updateItemCount(oldCount, venueList.venues.size());
        venueList.notifyReset();

        if (venueList.fragment.listener != null) {
            venueList.fragment.listener.onVenuesLoaded(venueList.venues);
        }
    }
}
