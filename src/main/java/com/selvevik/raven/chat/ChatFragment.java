/*
 * Shows one lounge's messages in a RecyclerView whose data comes from the application-wide
 * ChatMessageList for that lounge id. newInstance packs the lounge id and group flag into
 * arguments, and readArguments unpacks them, loading the GroupSummary for groups. onResume
 * unpauses the list and creates pendingMessages. onPause pauses the list, sends a seen status for
 * each pending message not yet seen, and empties pendingMessages. The adapter and the warehouse
 * both go through getMessageList(), so both depend on loungeId having been read from the
 * arguments.
 */
package com.selvevik.raven.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.ChatMessageList;
import com.selvevik.raven.model.chat.Message;
import com.selvevik.raven.model.group.GroupSummary;

import java.util.ArrayList;
import java.util.List;

import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;
import pelmelin.core.warehouse2.RecyclerWarehouseFragment;

/**
 * Chat Fragment base on the Warehouse.
 */
public class ChatFragment extends RecyclerWarehouseFragment<Message> {

    /**
     * Key into the conversation store, set only from the fragment arguments.
     */
    String loungeId;

    /**
     * True for group lounges; decides whether group is loaded and which detail screen
     * DefaultMessageActions opens.
     */
    boolean groupEnabled;

    /**
     * Stays null when groupEnabled is false.
     */
    GroupSummary group;

    /**
     * The location and text long-click listeners read this field, so replacing it changes what
     * their menu items do.
     */
    MessageActions messageActions = new DefaultMessageActions(this);

    /**
     * Null until onResume first runs; onPause checks for null before use.
     */
    List<Message> pendingMessages;

    @Override
    protected Warehouse getWarehouse() {
        return getMessageList();
    }

    @Override
    public View createContentView(ViewGroup container) {
        return createRecyclerView(container);
    }

    /**
     * Arguments go through a Bundle so Android restores them with the fragment; readArguments
     * reads back the same two keys.
     */
    public static ChatFragment newInstance(String loungeId, boolean groupEnabled) {
        Bundle args = new Bundle();
        args.putString("loungeId", loungeId);
        args.putBoolean("groupEnabled", groupEnabled);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        this.loungeId = args.getString("loungeId");
        this.groupEnabled = args.getBoolean("groupEnabled");
        // The group summary is read once, here; nothing in this class updates the field
        // afterwards.
        if(this.groupEnabled) {
            // Load group summary
            group = MessengerApplication.getInstance().getDataManager()
                    .getGroupDao().getGroup(loungeId);
        }
    }

    @Override
    public RecyclerView createRecyclerView(ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) ViewInflater.inflate(this, MessengerApplication.getInstance(),
                R.layout.view_recycler_view, container, false);
        // reverseLayout is true, so position 0 is drawn at the bottom and higher positions stack
        // upward; the bubble adapters compare each item with position + 1, the row drawn above it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        return recyclerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause Messages
        getMessageList().setPaused(true);

        // Send Pending Messages
        if(pendingMessages != null) {
            for(Message m : pendingMessages) {
                // Messages already seen are skipped, and nothing is sent while the BMS binder is
                // null; the clear below drops those messages either way.
                if(m.getStatus() != Message.STATUS_SEEN && MessengerApplication.getInstance().getBmsBinder() != null) {
                    MessengerApplication.getInstance().getBmsBinder().sendSeenStatus(m);
                }
            }
            // Clearing after the loop means each pending message gets at most one seen attempt per
            // pause.
            pendingMessages.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume Messages
        getMessageList().setPaused(false);

        // Initialise pending messages
        if(pendingMessages == null) {
            // Created once and kept across pause and resume; onPause only empties it.
            pendingMessages = new ArrayList<>();
        }
    }

    @Override
    public WarehouseAdapter<Message> createAdapter() {
        return new ChatAdapter(this, getMessageList());
    }

    protected ChatMessageList getMessageList() {
        // Not cached here; each call asks the BMS client again for the lounge's list.
        return MessengerApplication.getInstance().getBmsClient().getConversationUnchecked(loungeId);
    }
}
