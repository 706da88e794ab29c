package com.selvevik.raven.util;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.ContactConversationListItem;

import java.util.ArrayList;
import java.util.List;

import pelmelin.core.warehouse.BaseWarehouse;

/**
 * Conversation rows with an optional alias filter. With an empty filterText, positions index
 * allConversations; otherwise they index filteredConversations.
 */
public class ConversationList extends BaseWarehouse<ContactConversationListItem> {
    final List<ContactConversationListItem> allConversations = new ArrayList<>();
    List<ContactConversationListItem> filteredConversations = new ArrayList<>(); //Filtered for the search view
    String filterText = "";

    private boolean loaded;

    @Override
    public ContactConversationListItem getItem(int position) {
        return getConversation(position);
    }

    public ConversationList() {
        // Constructing the list registers a receiver that keeps its items updated from local
        // broadcasts.
        new ConversationUpdateReceiver(this);
    }

    @Override
    protected void fetchPage() {

    }

    @Override
    protected void setLoading(boolean b) {
        // The count is taken before clearing so the update reports old and new sizes. loaded
        // becomes true even if storage returns nothing.
        int beforeCount = getItemCount();

        allConversations.clear();
        allConversations.addAll(MessengerApplication.getInstance().getDataManager().getContactsDao().getConversations());
        // Under a search the filtered list is rebuilt from the reloaded conversations.
        if (!filterText.equals("")) {
            filteredConversations.clear();
            for (ContactConversationListItem conversation : allConversations)
                if (conversation.contactAlias.toLowerCase().contains(filterText.toLowerCase()))
                    filteredConversations.add(conversation);
        }

        loaded = true;

        updateItemCount(beforeCount, getItemCount());

        notifyReset();
    }

    @Override
    protected void cancelLoading() {

    }

    @Override
    protected void destroy() {

    }

    @Override
    public boolean isBusy() {
        return loaded;
    }

    @Override
    public int getItemCount() {
        return filterText.equals("") ? allConversations.size() : filteredConversations.size();
    }

    public ContactConversationListItem getConversation(int position) {
        return filterText.equals("") ? allConversations.get(position) : filteredConversations.get(position);
    }

    public void applyFilter(String filterText) {
        // Repeating the same text is ignored. A later reload rebuilds filteredConversations with the
        // same text.
        if (!filterText.equals(this.filterText)) {
            this.filterText = filterText;

            //To clear old filter and update with new filter
            filteredConversations.clear();

            for (int i = 0; i < allConversations.size(); i++) {
                // This is a case-insensitive substring match: "an" matches "Dana".
                if (allConversations.get(i).contactAlias.toLowerCase().contains(filterText.toLowerCase())) {
                    filteredConversations.add(allConversations.get(i));
                }
            }

            notifyCompleted();
        }
    }

    public void deleteConversation(String loungeId) {
        // Only the first matching lounge goes: its last message is cleared in storage (a NULL
        // content leaves getConversations) and it leaves both lists. An unknown id leaves storage
        // untouched. i indexes allConversations; the removed position is the one shown.
        for (int i = 0; i < allConversations.size(); i++) {
            if (allConversations.get(i).loungeId.equals(loungeId)) {
                MessengerApplication.getInstance().getDataManager().getContactsDao().clearLastMessage(loungeId);
                int shown = filterText.equals("") ? i : filteredConversations.indexOf(allConversations.get(i));
                filteredConversations.remove(allConversations.get(i));
                allConversations.remove(i);
                if (shown != -1) notifyItemRemoved(shown);
                notifyReset();
                break;
            }
        }
    }

    public void hideConversation(String loungeId) {
        // Empties the stored last message (the row stays listed), then reloads the whole list. An
        // unknown id does nothing.
        for (int i = 0; i < allConversations.size(); i++) {
            if (allConversations.get(i).loungeId.equals(loungeId)) {
                MessengerApplication.getInstance().getDataManager().getContactsDao().clearLastMessageKeepContent(loungeId);
                refresh();
                break;
            }
        }
    }

    /**
     * Counts conversations, not messages: three with 2, 0 and 5 unread give 2. The filter is
     * ignored.
     */
    public int getUnreadCount() {
        int unreadCount = 0;

        for (ContactConversationListItem conversation : allConversations) {
            if (conversation.unreadMessageCount > 0) {
                unreadCount++;
            }
        }

        return unreadCount;
    }
}
