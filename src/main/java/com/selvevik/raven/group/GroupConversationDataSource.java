package com.selvevik.raven.group;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.group.GroupChatItem;
import pelmelin.core.warehouse.BaseWarehouse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every group in memory plus a filtered copy. An empty query means count and lookup use the
 * full list.
 */
public class GroupConversationDataSource extends BaseWarehouse<GroupChatItem> {

    private final List<GroupChatItem> allGroups = new ArrayList<>();
    private List<GroupChatItem> filteredGroups = new ArrayList<>();
    private String query = "";

    @Override
    public GroupChatItem getItem(int i) {
        return getGroup(i);
    }

    @Override
    protected void fetchPage() {
        notifyReady();
    }

    @Override
    protected void setLoading(boolean loading) {
        // The count before reloading. updateItemCount receives the old and new counts, for example
        // 3 then 5.
        int from = getItemCount();
        allGroups.clear();
        allGroups.addAll(MessengerApplication.getInstance().getDataManager().getGroupDao().getGroupSummaries());
        // Under a search the filtered list is rebuilt from the reloaded groups.
        if (!query.equals("")) {
            filteredGroups.clear();
            for (GroupChatItem group : allGroups)
                if (group.groupName.toLowerCase().contains(query.toLowerCase()))
                    filteredGroups.add(group);
        }
        updateItemCount(from, getItemCount());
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
        return !allGroups.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Visible row count: the full list for an empty query, otherwise the filtered list.
        return query.equals("") ? allGroups.size() : filteredGroups.size();
    }

    public GroupChatItem getGroup(int position) {
        return query.equals("") ? allGroups.get(position) : filteredGroups.get(position);
    }

    public void filter(String query) {
        // Repeating the same query does nothing. Matching is a case-insensitive substring test, so
        // "dev" matches "Devs Team".
        if (!query.equals(this.query)) {
            this.query = query;
            filteredGroups.clear();
            for (int i = 0; i < allGroups.size(); i++) {
                if (allGroups.get(i).groupName.toLowerCase().contains(query.toLowerCase()))
                    filteredGroups.add(allGroups.get(i));
            }
            notifyCompleted();
        }
    }

    /**
     * Only the first group with this loungeId goes: its last message is cleared in the DAO (a NULL
     * content keeps it out of getGroupSummaries) and it leaves the in-memory lists. The removed
     * position is the one shown, in the filtered list under a search.
     */
    public void removeGroup(String loungeId) {
        for (int i = 0; i < allGroups.size(); i++) {
            if (allGroups.get(i).loungeId.equals(loungeId)) {
                MessengerApplication.getInstance().getDataManager().getGroupDao().clearLastMessage(loungeId);
                int shown = query.equals("") ? i : filteredGroups.indexOf(allGroups.get(i));
                filteredGroups.remove(allGroups.get(i));
                allGroups.remove(i);
                if (shown != -1) notifyItemRemoved(shown);
                notifyReset();
                break;
            }
        }
    }

    /**
     * Acts only when the group is present in memory. The stored last message is emptied (the row
     * stays listed), and then the list is reloaded.
     */
    public void hideGroup(String loungeId) {
        for (int i = 0; i < allGroups.size(); i++) {
            if (allGroups.get(i).loungeId.equals(loungeId)) {
                MessengerApplication.getInstance().getDataManager().getGroupDao().clearLastMessageEmpty(loungeId);
                refresh();
                break;
            }
        }
    }

    /**
     * Counts groups that have unread messages, not the messages themselves. Groups with 5, 0 and 2
     * unread give 2.
     */
    public int countUnread() {
        int unreadCount = 0;
        for (GroupChatItem group : allGroups)
            unreadCount += (group.unreadMessageCount > 0) ? 1 : 0;
        return unreadCount;
    }
}
