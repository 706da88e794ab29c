/*
 * Chat message for a shared location: latitude and longitude kept as strings, an optional address
 * and vicinity, and a static map image Uri derived from them. The wire body from writeJsonBody
 * carries only the four text fields. readJsonBody reads them and calls buildMapUri, so the
 * receiver derives the map itself. getJson and setJson instead store and restore the map Uri
 * directly, and the parcel carries all five fields.
 */
package com.selvevik.raven.model.chat;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationMessage extends Message {

    public static final Parcelable.Creator<LocationMessage> CREATOR = new LocationMessageCreator();

    /** Static map host; the setting raven.maps.url points it elsewhere (e.g. a local server). */
    static String mapsUrl() {
        return System.getProperty("raven.maps.url", "https://maps.googleapis.com/");
    }
    private String lat;
    private String lng;
    private String address;
    private String vicinity;
    /**
     * Assigned only by buildMapUri, setJson and the Parcel constructor; with no setter it stays
     * null until one of these runs.
     */
    private Uri mapUri;

    public LocationMessage(Parcel source) {
        super(source);
        lat = source.readString();
        lng = source.readString();
        address = source.readString();
        vicinity = source.readString();
        mapUri = source.readParcelable(Uri.class.getClassLoader());
    }

    public LocationMessage() {
    }

    @Override
    public int getMessageType() {
        return MESSAGE_TYPE_LOCATION;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }


    public Uri getMapUri() {
        return mapUri;
    }

    @Override
    public void writeJsonBody(JSONObject json) throws JSONException {
        // A null field is left out of the body, since put with null removes the key.
        json.put("lat", lat);
        json.put("lng", lng);
        json.put("address", address);
        json.put("vicinity", vicinity);
    }

    @Override
    protected void readJsonBody(JSONObject json) {
        // optString never returns null, so these fields are non-null before the map Uri is built
        // from them.
        lat = json.optString("lat");
        lng = json.optString("lng");
        address = json.optString("address");
        vicinity = json.optString("vicinity");
        buildMapUri();
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("address", address);
            json.put("vicinity", vicinity);
            // Stores the Uri object; setJson reads it back by parsing its string form instead of
            // rebuilding it.
            json.put("map", mapUri);
        } catch (JSONException e) {
            com.crashlytics.android.Crashlytics.logException(e);
        }
        return json;
    }

    @Override
    public void setJson(JSONObject json) {
        this.lat = json.optString("lat");
        this.lng = json.optString("lng");
        this.address = json.optString("address");
        this.vicinity = json.optString("vicinity");
        mapUri = Uri.parse(json.optString("map"));
    }

    public void buildMapUri() {
        // Smaller map when address and vicinity text are shown too
        int height = 200;
        if (!TextUtils.isEmpty(this.address) && !TextUtils.isEmpty(this.vicinity)) height = 120;
        // Width is always 200; height is 200, or 120 when both address and vicinity are non-empty.
        // Example: lat 59.9 and lng 10.7 with both texts set give size=200x120 and a marker at
        // 59.9,10.7. Lat and lng are inserted as given.
        mapUri = Uri.parse(String.format(Locale.ENGLISH, mapsUrl() + "maps/api/staticmap?zoom=16&size=%dx%d&markers=icon:http://assets.example/img/map_pin.png|%s,%s",
                200, height, lat, lng));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(address);
        dest.writeString(vicinity);
        dest.writeParcelable(mapUri, flags);
    }
}
