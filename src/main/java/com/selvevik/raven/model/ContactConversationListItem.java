/*
 * List entry for a chat with one contact, adding the contact's id, alias and name to the inherited
 * fields.
 */
package com.selvevik.raven.model;

public class ContactConversationListItem extends ConversationListItem {
    public String contactId;
    public String contactAlias;
    public String contactName;


    @Override
    public String toString() {
        return super.toString() + ", contactAlias='" + contactAlias + "\', contactId=\'" + contactId;
    }
}
