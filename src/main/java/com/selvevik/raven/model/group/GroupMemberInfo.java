package com.selvevik.raven.model.group;

/**
 * Plain member data holder; admin and role are stored independently.
 */
public class GroupMemberInfo {

    public String memberName;

    public String status;

    public boolean admin;

    public String avatarUrl;

    public String role;

    public int joinOrder;

    public String phone;

}
