/*
 * Chat message carrying an image as a thumbnail path plus a Uri to the full image, with download
 * state and progress. It has three forms. The writeJsonBody/readJsonBody pair is the wire body,
 * and on reading, the thumbnail arrives as Base64 data that is written to a local file.
 * getJson/setJson round-trip the fields including download status. writeToParcel and the Parcel
 * constructor give Parcel support through CREATOR. Download progress is never parceled or put into
 * JSON.
 */
package com.selvevik.raven.model.chat;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database.FileUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage extends Message {
    public static final Parcelable.Creator<ImageMessage> CREATOR = new ImageMessageCreator();
    /**
     * Values for downloadStatus; setDownloadStatus accepts any int, so the range is kept only by
     * callers.
     */
    public static final int NOT_DOWNLOADED = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;

    protected String thumbnailPath;
    protected Uri path;

    protected int downloadStatus;
    /**
     * Kept in memory only, so it is zero in every copy rebuilt from a parcel or from JSON.
     */
    private int downloadProgress;

    public ImageMessage(Parcel source) {
        super(source);
        setThumbnailPath(source.readString());
        setPath(source.readParcelable(Uri.class.getClassLoader()));
        downloadStatus = source.readInt();

        // The parceled status is read but always reset
        downloadStatus = NOT_DOWNLOADED;
    }

    public ImageMessage() {
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public Uri getPath() {
        return path;
    }

    public void setPath(Uri path) {
        this.path = path;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public int getMessageType() {
        return MESSAGE_TYPE_IMAGE;
    }

    @Override
    public String toString() {
        return "ImageMessage{" +
                "thumbnailPath=" + thumbnailPath +
                ", path=" + path +
                ", downloadStatus=" + downloadStatus +
                "} " + super.toString();

    }

    /**
     * Calls path.toString(), so path must be set first or a NullPointerException results; a null
     * thumbnailPath drops the "thumbnail" key, because JSONObject.put with null removes it.
     */
    @Override
    public void writeJsonBody(JSONObject json) throws JSONException {
        json.put("path", path.toString());
        json.put("thumbnail", thumbnailPath);
    }

    @Override
    public void readJsonBody(JSONObject json) {
        // The thumbnail arrives Base64 encoded and is stored locally
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught
            // here and reaches the caller.
            byte[] decodedString = Base64.decode(json.optString("thumbnail"), Base64.DEFAULT);
            Uri thumbnailUri = FileUtils.writeBytesToDataDir(decodedString, MessengerApplication.getInstance());
            setThumbnailPath(thumbnailUri.toString());
        } catch (IOException e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

        // Runs even when writing the thumbnail failed with an IOException, so the full image Uri
        // is set either way while the thumbnail path keeps its old value.
        setPath(Uri.parse(json.optString("path")));
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("thumbnail", thumbnailPath);
            // The Uri object itself is stored; setJson rebuilds it from its string form with
            // Uri.parse.
            json.put("path", path);
            json.put("downloadStatus", downloadStatus);
        } catch (JSONException e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

        return json;
    }

    /**
     * Counterpart of getJson; a missing downloadStatus reads as 0, which is NOT_DOWNLOADED.
     */
    @Override
    public void setJson(JSONObject json) {
        setPath(Uri.parse(json.optString("path")));
        setThumbnailPath(json.optString("thumbnail"));
        setDownloadStatus(json.optInt("downloadStatus"));

    }

    /**
     * Order must match the Parcel constructor (base header, thumbnail path, path, status);
     * VideoMessage inherits this layout unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(thumbnailPath);
        dest.writeParcelable(path, flags);
        dest.writeInt(downloadStatus);
    }
}
