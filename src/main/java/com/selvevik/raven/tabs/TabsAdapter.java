/*
 * Gives the main screen's pager a new list fragment and a title for each page. When a message is
 * being forwarded, that message goes into the conversation and group lists, and the count drops to
 * two, so the contact list is never built. With no message, all three pages are shown.
 */
package com.selvevik.raven.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ContactListFragment;
import com.selvevik.raven.group.GroupConversationFragment;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.util.ConversationListFragment;

/**
 * Pages of the main screen: conversations, groups and contacts. With a message to forward, only
 * the two lists that can forward it are shown.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    /**
     * String resources indexed by page position. getPageTitle reads this array directly, so its
     * order must match the cases in getItem.
     */
    private static final int[] TITLES = {R.string.tab_chats, R.string.tab_groups, R.string.tab_contacts};

    private final Message forwardingMessage;

    public TabsAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, null);
    }

    public TabsAdapter(FragmentManager fragmentManager, Message forwardingMessage) {
        super(fragmentManager);
        this.forwardingMessage = forwardingMessage;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ConversationListFragment.newInstance(forwardingMessage);
            case 1:
                return GroupConversationFragment.newInstance(forwardingMessage);
            default:
                return ContactListFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // With a message, only positions 0 and 1 exist, so the third title and the default branch
        // go unused.
        return forwardingMessage == null ? TITLES.length : 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return MessengerApplication.getInstance().getString(TITLES[position]);
    }
}
