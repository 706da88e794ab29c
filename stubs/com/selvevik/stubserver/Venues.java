/*
 * Stub server (see StubServer): the venue search. Venues come from venues.json and are answered
 * within "radius" metres of "ll" (any distance without one), nearest first, in the answer shape of
 * the explore endpoint that the app reads.
 */
package com.selvevik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Venues {

    static final JsonArray VENUES = StubServer.readJsonResource("venues.json").getAsJsonArray("venues");

    static JsonObject explore(String baseUrl, String ll, int radius, int offset, int limit) {
        String[] parts = String.valueOf(ll).split(",");
        final double lat = Double.parseDouble(parts[0]);
        final double lng = Double.parseDouble(parts[1]);
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement venue : VENUES) {
            if (radius <= 0 || distance(lat, lng, venue.getAsJsonObject()) <= radius) {
                sorted.add(venue.getAsJsonObject());
            }
        }
        sorted.sort(Comparator.comparingDouble(v -> distance(lat, lng, v)));
        JsonArray items = new JsonArray();
        for (int i = offset; i < sorted.size() && i < offset + (limit > 0 ? limit : 50); i++) {
            JsonObject v = sorted.get(i);
            JsonObject location = new JsonObject();
            location.addProperty("lat", v.get("lat").getAsDouble());
            location.addProperty("lng", v.get("lng").getAsDouble());
            location.addProperty("address", v.get("address").getAsString());
            JsonArray formatted = new JsonArray();
            formatted.add(v.get("address").getAsString());
            location.add("formattedAddress", formatted);
            JsonObject icon = new JsonObject();
            icon.addProperty("prefix", baseUrl + "icons/" + v.get("category").getAsString().replace('/', '_') + "_");
            icon.addProperty("suffix", ".png");
            JsonObject category = new JsonObject();
            category.add("icon", icon);
            JsonArray categories = new JsonArray();
            categories.add(category);
            JsonObject venue = new JsonObject();
            venue.addProperty("name", v.get("name").getAsString());
            venue.add("location", location);
            venue.add("categories", categories);
            JsonObject item = new JsonObject();
            item.add("venue", venue);
            items.add(item);
        }
        JsonObject group = new JsonObject();
        group.add("items", items);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject response = new JsonObject();
        response.add("groups", groups);
        response.addProperty("totalResults", sorted.size());
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return answer;
    }

    /** Metres from lat, lng to the venue, on a flat map: near enough over a few kilometres. */
    static double distance(double lat, double lng, JsonObject venue) {
        double dLat = venue.get("lat").getAsDouble() - lat;
        double dLng = (venue.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dLat * dLat + dLng * dLng) * 111195;
    }
}
