package com.selvevik.raven.model;

/**
 * Plain holder for a lounge's title, photo and two timestamps.
 */
public class LoungeRecord {
    public String loungeId;
    public String title;
    public String photo;
    public long createdTime;
    public long updatedTime;
}
