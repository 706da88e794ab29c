/*
 * Maps each position to a delegate index and uses that index as the view type. Holders are then
 * created, bound and recycled by looking the delegate up again through holder.getItemViewType().
 * Items and position mapping come from the WarehouseAdapter base. Subclasses handle the header
 * through the createViewHolder and bindHeaderViewHolder hooks, and get onItemInserted after each
 * insert.
 */
package pelmelin.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;

/**
 * WarehouseAdapter whose items are drawn by delegates. An item's view type is the index of the
 * first delegate that accepts it, so delegates added earlier win.
 */
public class DelegationAdapter<T> extends WarehouseAdapter<T> {

    /**
     * A delegate's index is its view type. Delegates must be added before the first layout and
     * must not be removed or reordered while holders exist.
     */
    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    public DelegationAdapter(Warehouse<T> warehouse) {
        super(warehouse);
    }

    public void addDelegate(AdapterDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public T getItem(int position) {
        return itemAt(position);
    }

    @Override
    protected int getInnerItemViewType(int position) {
        return getDelegateViewType(position);
    }

    /**
     * Linear scan where the first match wins. For example, with delegates [text, image], an item
     * both accept gets type 0. An item that no delegate accepts throws instead of returning a type
     * with no delegate.
     */
    protected int getDelegateViewType(int position) {
        T item = getItem(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate for item " + position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).createViewHolder(parent);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).bindViewHolder(holder, position);
    }

    @Override
    protected void onRecycleItem(RecyclerView.ViewHolder holder) {
        // The holder's adapter position is turned into an item index before the delegate sees it,
        // as with bind.
        delegates.get(holder.getItemViewType()).onViewRecycled(holder, toItemPosition(holder.getAdapterPosition()));
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    /**
     * The header's holder; needed once setHeaderVisible(true) is called.
     */
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected void onBindHeader(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder(holder, position);
    }

    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * An item was inserted at position.
     */
    @Override
    public void insertItem(int position) {
        // The hook is called only after the base insert has returned.
        super.insertItem(position);
        onItemInserted(position);
    }

    public void onItemInserted(int position) {
    }
}
