package com.selvevik.raven.googlemaps;

import org.json.JSONArray;
import org.json.JSONObject;

import pelmelin.core.queue.ResponseListener;
import pelmelin.core.queue.Supplier;

/**
 * Reads one page of the Foursquare explore reply (response.groups[0].items[].venue) into
 * LocationHolders, appends them to the adapter and hands the whole list to the map screen.
 */
class VenueResponseListener implements ResponseListener<JSONObject> {

    final VenueListAdapter adapter;

    VenueResponseListener(VenueListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Supplier<JSONObject> response) {
        int oldCount = adapter.venues.size();
        // setLoading restarts at offset 0, so a first page replaces what an earlier load left.
        if (adapter.pageOffset == 0) {
            adapter.venues.clear();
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

            adapter.venues.add(new LocationHolder(location.optDouble("lat"), location.optDouble("lng"),
                    venue.optString("name"), vicinity, iconUrl, false));
        }

        adapter.pageOffset += count;
        adapter.pageIndex++;
        // A page shorter than the limit asked for (50) is the last one.
        adapter.setNextPage(count < 50 ? -1 : adapter.pageIndex);

        adapter.updateItemCount(oldCount, adapter.venues.size());
        adapter.notifyReset();

        if (adapter.fragment.listener != null) {
            adapter.fragment.listener.onVenuesLoaded(adapter.venues);
        }
    }
}
