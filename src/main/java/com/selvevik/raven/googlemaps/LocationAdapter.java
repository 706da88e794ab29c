package com.selvevik.raven.googlemaps;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selvevik.raven.BindingViewHolder;
import com.selvevik.raven.R;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.databinding.ItemLocationHolderBinding;

import pelmelin.core.ui.view.ViewInflater;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;

/**
 * Venue rows under the map. The row selected from a marker shows the red pin; a tap on a row
 * returns that venue.
 */
class LocationAdapter extends WarehouseAdapter<LocationHolder> {

    final LocationListFragment fragment;

    LocationAdapter(LocationListFragment fragment, Warehouse<LocationHolder> warehouse) {
        super(warehouse);
        this.fragment = fragment;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemLocationHolderBinding binding = DataBindingUtil.inflate(ViewInflater.getInflater(fragment, MessengerApplication.getInstance()), R.layout.item_location_holder, parent, false);
        return new BindingViewHolder<ItemLocationHolderBinding>(binding);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {
        BindingViewHolder<ItemLocationHolderBinding> holder = (BindingViewHolder<ItemLocationHolderBinding>) viewHolder;
        ItemLocationHolderBinding binding = holder.getBinding();
        LocationHolder location = fragment.venueAdapter.getVenue(position);

        binding.setLocation(location);
        // An empty URI clears an icon that a recycled row may still show.
        binding.itemIcon.setImageURI(TextUtils.isEmpty(location.getIconUrl()) ? "" : location.getIconUrl());
        // Only the selected row shows the red pin; the previously selected row is rebound to hide it.
        binding.itemRedIcon.setVisibility(position == fragment.venueAdapter.getSelectedIndex() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new VenueClickListener(fragment, location));
    }
}
