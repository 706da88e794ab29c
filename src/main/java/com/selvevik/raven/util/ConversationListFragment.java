/*
 * Shows the application-wide conversation list in a RecyclerView, with an empty screen, an options
 * menu holding new-chat and search items, and live filtering. Search text goes to
 * ConversationList.applyFilter. Every reset of the list invalidates the options menu, so the
 * search item's visibility follows the empty state. In forwarding mode the menu shrinks to the
 * search item. Hiding the fragment clears the filter, because the list is shared and outlives the
 * fragment.
 */
package com.selvevik.raven.util;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.contact.ChatStarterActivity;
import com.selvevik.raven.model.ContactConversationListItem;
import com.selvevik.raven.model.chat.Message;

import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;
import pelmelin.core.warehouse2.RecyclerWarehouseFragment;

/**
 * Lists conversations from the app's conversation list. When built with a forwarding message,
 * tapping a row forwards that message instead of opening the chat normally.
 */
public class ConversationListFragment
        extends RecyclerWarehouseFragment<ContactConversationListItem>
        implements SearchView.OnQueryTextListener {

    /**
     * Null in normal mode. readArguments sets it from the arguments, and the adapter and open-chat
     * listener read it to choose forwarding behavior.
     */
    Message forwardingMessage;

    /**
     * Created once by getAdapter, so every createAdapter call returns the same instance.
     */
    private ConversationAdapter adapter;

    @Override
    protected Warehouse<ContactConversationListItem> getWarehouse() {
        return getConversationList();
    }

    @Override
    public View createContentView(ViewGroup container) {
        return createRecyclerView(container);
    }

    @Override
    public WarehouseAdapter<ContactConversationListItem> createAdapter() {
        return getAdapter();
    }


    /**
     * The message travels in the arguments bundle under the key readArguments reads, so it
     * survives the fragment being recreated.
     */
    public static ConversationListFragment newInstance(Message message) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putParcelable("forwardingMessage", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        forwardingMessage = args.getParcelable("forwardingMessage");
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_conversation_list, menu);

        MenuItem menuItem = menu.findItem(R.id.search_conversation);
        // Runs before the empty-state check, which may then hide the search item again.
        updateMenuVisibility(menu, menuItem);

        // When hasEmptyState is true, the search item is hidden and no SearchView listeners are
        // attached.
        if (hasEmptyState()) {
            menuItem.setVisible(false);
        } else {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            searchView.setOnQueryTextListener(this);

            //Used workaround to hide menu if searching. See updateMenuVisibility in menu creation
            searchView.setOnSearchClickListener(new SearchClickListener(this, menu, menuItem));
            searchView.setOnCloseListener(new SearchCloseListener(this, menu, menuItem));
            // Starts collapsed each time the menu is rebuilt, such as after onWarehouseReset
            // invalidates it.
            searchView.onActionViewCollapsed();

            menuItem.setVisible(true);
        }
    }

    /**
     * Normal mode shows every menu item; forwarding mode shows only the given item, the search
     * item.
     */
    void updateMenuVisibility(Menu menu, MenuItem menuItem) {
        if (forwardingMessage == null) {
            for (int i = 0; i < menu.size(); i++)
                menu.getItem(i).setVisible(true);
        } else {
            showOnlyItem(menu, menuItem);
        }
    }

    /**
     * Also used when the search view opens, so the expanded field has the toolbar to itself.
     */
    void showOnlyItem(Menu menu, MenuItem menuItem) {
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setVisible(false);
        menuItem.setVisible(true);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each keystroke refilters the shared list; returning true marks the change as handled.
        MessengerApplication.getInstance().getConversationList().applyFilter(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves the submit to the SearchView's default handling, since filtering already
        // happened on each change.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.new_chat:
                ChatStarterActivity.start(getActivity());
                return true;
            case R.id.search_conversation:
                // Consumed here; its SearchView does the expanding.
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onWarehouseReset(Warehouse warehouse) {
        super.onWarehouseReset(warehouse);

        // Rebuilds the menu so the search item is hidden or shown to match whether the list is now
        // empty.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public RecyclerView createRecyclerView(ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) ViewInflater.inflate(this, MessengerApplication.getInstance(), R.layout.view_recycler_view, container, false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return recyclerView;
    }

    @Override
    public View createEmptyView(ViewGroup container) {
        View view = ViewInflater.inflate(this, MessengerApplication.getInstance(), R.layout.view_empty_screen_chat, container, false);

        TextView tv_empty_screen_message = (TextView) view.findViewById(R.id.tv_empty_screen_message);

        tv_empty_screen_message.setText(R.string.empty_screen_chat);

        return view;
    }

    /**
     * Returns the application-wide ConversationList that backs both the presenter and the adapter.
     */
    protected ConversationList getConversationList() {
        return MessengerApplication.getInstance().getConversationList();
    }

    public ConversationAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ConversationAdapter(this, getConversationList());
        }

        return adapter;
    }

    //To reset when fragment hides
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The conversation list outlives this fragment. Without clearing, it would still be
            // filtered the next time it is shown.
            MessengerApplication.getInstance().getConversationList().applyFilter("");
        }
    }
}
