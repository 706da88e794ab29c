package pelmelin.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Draws one kind of item for a DelegationAdapter; the first delegate whose isForViewType accepts
 * an item draws it.
 */
public interface AdapterDelegate<T> {

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    boolean isForViewType(T item);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);

    void onViewRecycled(RecyclerView.ViewHolder holder, int position);
}
