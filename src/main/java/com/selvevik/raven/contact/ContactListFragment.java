package com.selvevik.raven.contact;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.model.Contact;

import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;
import pelmelin.core.warehouse2.RecyclerWarehouseFragment;

/**
 * The contacts who are users: the main screen's third tab and the "new chat" screen. Each load
 * syncs the phone book first (ContactListDataSource with localOnly false); a tap opens the private
 * chat.
 */
public class ContactListFragment extends RecyclerWarehouseFragment<Contact> implements ContactRefreshable {

    private static final int REQUEST_READ_CONTACTS = 61;

    private ContactListDataSource contacts;

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    protected Warehouse<Contact> getWarehouse() {
        // Created on first use: registerObservers asks for it before onCreate.
        if (contacts == null) {
            contacts = new ContactListDataSource(false);
        }
        return contacts;
    }

    @Override
    public WarehouseAdapter<Contact> createAdapter() {
        return new ContactListAdapter(this, (ContactListDataSource) getWarehouse());
    }

    @Override
    public RecyclerView createRecyclerView(ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) ViewInflater.inflate(this, MessengerApplication.getInstance(), R.layout.view_recycler_view, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    @Override
    public void refreshContacts() {
        // The phone book can't be read yet: ask, and load again once it is allowed.
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getWarehouse().refresh();
        }
    }
}
