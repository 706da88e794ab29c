/*
 * Declares a getter and setter pair for a JSONObject held by the implementing type.
 */
package com.selvevik.raven.bms;

import org.json.JSONObject;

public interface JsonHolder {
    JSONObject getJson();
    void setJson(JSONObject json);
}
