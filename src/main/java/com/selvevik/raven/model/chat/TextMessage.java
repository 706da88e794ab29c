/*
 * Plain text chat message holding one string. Its wire body (readJsonBody/writeJsonBody) and its
 * stored form (getJson/setJson) both use the single "text" key, and the parcel adds the text after
 * the base header.
 */
package com.selvevik.raven.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends Message {

    public static final Parcelable.Creator<TextMessage> CREATOR = new TextMessageCreator();

    private String text;

    public TextMessage(Parcel source) {
        super(source);
        text = source.readString();
    }

    public TextMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getMessageType() {
        return MESSAGE_TYPE_TEXT;
    }

    @Override
    public String toString() {
        return "TextMessage{" +
                "text='" + text + '\'' +
                "} " + super.toString();
    }

    @Override
    public void readJsonBody(JSONObject json) {
        // optString never returns null, so text is non-null after reading.
        text = json.optString("text");
    }

    @Override
    public void writeJsonBody(JSONObject json) throws JSONException {
        // A null text removes the key, so the receiving readJsonBody finds no "text" entry.
        json.put("text", text);
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("text", text);
        } catch(JSONException e) {
            com.crashlytics.android.Crashlytics.logException(e);
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void setJson(JSONObject json) {
        text = json.optString("text");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);

    }
}
