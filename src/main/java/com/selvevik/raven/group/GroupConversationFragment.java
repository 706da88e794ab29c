/*
 * Shows the group conversations in a recycler list backed by the application's group manager, and
 * also serves as a picker when created with a message to forward. Search text flows from the
 * SearchView through onQueryTextChange into the data source's filter. Each warehouse reset
 * invalidates the options menu, so the search item follows whether the list is empty. Menu
 * visibility goes through two helpers that the search listeners also call: expanding search hides
 * every other item, and closing it restores the normal menu. In forwarding mode only search is
 * kept. Showing the fragment again clears the filter.
 */
package com.selvevik.raven.group;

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
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.group.GroupChatItem;
import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;
import pelmelin.core.warehouse2.RecyclerWarehouseFragment;

public class GroupConversationFragment extends RecyclerWarehouseFragment<GroupChatItem> implements SearchView.OnQueryTextListener {

    /**
     * Read from the arguments. When it is non-null, the adapter and OpenChatAfterFinishListener
     * switch to forwarding behavior.
     */
    Message forwardingMessage;

    private GroupConversationAdapter adapter;

    public static GroupConversationFragment newInstance(Message message) {
        GroupConversationFragment fragment = new GroupConversationFragment();
        Bundle args = new Bundle();
        // Stored under the same key that readArguments reads back.
        args.putParcelable("forwardingMessage", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search item gets built.
        setHasOptionsMenu(true);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        forwardingMessage = arguments.getParcelable("forwardingMessage");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_group_conversation, menu);
        MenuItem menuItem = menu.findItem(R.id.search_group_conversation);
        // Runs before the empty-state check. With no groups, the normal menu keeps every item
        // except search, while forwarding mode hides every item.
        updateMenuVisibility(menu, menuItem);
        if (hasEmptyState())
            menuItem.setVisible(false);
        else {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            searchView.setOnQueryTextListener(this);
            searchView.setOnSearchClickListener(new SearchExpandClickListener(this, menu, menuItem));
            searchView.setOnCloseListener(new SearchCloseListener(this, menu, menuItem));
            // Starts collapsed each time the menu is rebuilt, for example after onWarehouseReset
            // invalidates it.
            searchView.onActionViewCollapsed();
            menuItem.setVisible(true);
        }
    }

    void updateMenuVisibility(Menu menu, MenuItem menuItem) {
        if (forwardingMessage == null) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(true);
            }
        } else {
            showOnlyItem(menu, menuItem);
        }
    }

    void showOnlyItem(Menu menu, MenuItem menuItem) {
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setVisible(false);
        menuItem.setVisible(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Coming back to the fragment resets the search so that the full list shows.
            getDataSource().filter("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean itemSelected = true;
        switch (menuItem.getItemId()) {
            case R.id.search_contacts:
                // Consumed with no action.
                break;
            case R.id.new_group:
                CreateGroupActivity.start(getActivity());
                break;
            default:
                itemSelected = super.onOptionsItemSelected(menuItem);
        }
        return itemSelected;
    }

    @Override
    protected Warehouse<GroupChatItem> getWarehouse() {
        return getDataSource();
    }

    @Override
    public void onWarehouseReset(Warehouse warehouse) {
        super.onWarehouseReset(warehouse);
        // Rebuilds the menu so the search item hides or shows as the list empties or fills.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public RecyclerView createRecyclerView(ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) ViewInflater.inflate(this, MessengerApplication.getInstance(), R.layout.view_recycler_view, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    @Override
    public View createContentView(ViewGroup container) {
        return createRecyclerView(container);
    }

    @Override
    public View createEmptyView(ViewGroup container) {
        View view = ViewInflater.inflate(this, MessengerApplication.getInstance(), R.layout.view_empty_screen_group, container, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_empty_screen_message);
        textView.setText(R.string.empty_screen_group_chat);
        return view;
    }

    protected GroupConversationDataSource getDataSource() {
        // Every call reaches the data source through the application instance rather than through
        // a field.
        return MessengerApplication.getInstance().getGroupManager();
    }

    @Override
    public WarehouseAdapter<GroupChatItem> createAdapter() {
        // Created once and reused, so later calls return the same adapter bound to this fragment.
        if(adapter == null) {
            adapter = new GroupConversationAdapter(this, getDataSource());
        }
        return adapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False lets the SearchView run its default submit handling; filtering has already
        // happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; filter does nothing when the text equals the current query.
        getDataSource().filter(newText);
        return true;
    }


}
