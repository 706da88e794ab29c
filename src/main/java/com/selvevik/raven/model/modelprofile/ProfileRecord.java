package com.selvevik.raven.model.modelprofile;

import com.selvevik.raven.model.Contact;

/**
 * Plain profile data holder; owner is a direct reference, not a copy.
 */
public class ProfileRecord {
    public String title;
    public String bio;
    public String photoUrl;
    public Contact owner;
    public long createdAt;
    public long updatedAt;
}
