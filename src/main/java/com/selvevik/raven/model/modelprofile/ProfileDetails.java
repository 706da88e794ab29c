/*
 * Text for one group entry on a profile screen: name, description, subtitle, id, and a single
 * string that joins the member names.
 */
package com.selvevik.raven.model.modelprofile;

import com.selvevik.raven.contact.ContactUtils;
import com.selvevik.raven.model.group.GroupMemberInfo;

import java.util.List;

public class ProfileDetails {

    private String name;

    private String subtitle;

    private String description;

    /**
     * Holds the already-joined display string, not a list; setMemberNames builds it.
     */
    private String memberNames;

    private String id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMemberNames() {
        return memberNames;
    }

    /**
     * Starts from "" and adds a separator after each name except the last. For three members A, B
     * and C this gives "A, B, C", and for one member just "A". An empty list leaves "" and a null
     * list throws.
     */
    public void setMemberNames(List<GroupMemberInfo> members) {
        memberNames = "";
        for(int i = 0 ; i < members.size() ; i++) {
            memberNames += ContactUtils.getGroupMemberName(members.get(i));
            if(i != members.size() - 1) {
                memberNames += ", ";
            }
        }
    }

    /**
     * The group's lounge id, the colour key of its letter avatar.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

}
