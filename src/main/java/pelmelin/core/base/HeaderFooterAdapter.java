/*
 * Wraps a subclass's item list in a RecyclerView adapter with an optional header and footer. The
 * subclass supplies the item count, view holders, binding and view types, all in item positions.
 * This class converts adapter positions by subtracting headerCount and reserves two view types for
 * the header and footer. ItemUpdater calls add headerCount back before notifying RecyclerView.
 */
package pelmelin.core.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Positions run header, items, footer. With both shown and 5 items, getItemCount() is 7: header 0, items 1 to
 * 5, footer 6.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemUpdater {

    // 1 while the header or footer is shown, else 0
    private int headerCount;
    private int footerCount;

    public void setFooterVisible(boolean footerVisible) {
        // Skipping a toggle that changes nothing keeps notifications in step with the real count,
        // since a second insert would announce a row that doesn't exist.
        if (footerVisible == isFooterVisible()) {
            return;
        }
        if (footerVisible) {
            this.footerCount = 1;
            // The count is updated before notifying, so getItemCount already includes the footer,
            // and with a header and 5 items the footer lands at position 6.
            notifyItemInserted(headerCount + getInnerItemCount());
        } else {
            this.footerCount = 0;
            notifyItemRemoved(headerCount + getInnerItemCount());
        }
    }

    public void setHeaderVisible(boolean headerVisible) {
        if (headerVisible == isHeaderVisible()) {
            return;
        }
        if (headerVisible) {
            this.headerCount = 1;
            // The header always sits at position 0, so inserting it shifts every item and the
            // footer down by one.
            notifyItemInserted(0);
        } else {
            this.headerCount = 0;
            notifyItemRemoved(0);
        }
    }

    public final boolean isHeaderVisible() {
        return headerCount > 0;
    }

    public final boolean isFooterVisible() {
        return footerCount > 0;
    }

    /**
     * With the header shown, adapter position 3 maps to item 2, and without it the positions are
     * equal.
     */
    protected int toItemPosition(int position) {
        return position - headerCount;
    }

    // The header uses view type Integer.MIN_VALUE, the footer Integer.MAX_VALUE.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header or footer type requested while that part is hidden falls out of the switch and
        // returns null, as do the default create methods below.
        switch (viewType) {
            case Integer.MAX_VALUE:
                if (isFooterVisible()) {
                    return createFooterViewHolder(parent);
                }
                break;
            case Integer.MIN_VALUE:
                if (isHeaderVisible()) {
                    return createHeaderViewHolder(parent);
                }
                break;
            default:
                // Any other type comes from getInnerItemViewType, so inner types must avoid
                // Integer.MIN_VALUE and Integer.MAX_VALUE or they are taken for the header or
                // footer.
                return createItemViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // The header and footer hooks get the raw adapter position, and only items get the
            // converted one.
            onBindHeader(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooter(holder, position);
        } else {
            onBindItem(holder, toItemPosition(position));
        }
    }

    protected boolean isFooterPosition(int position) {
        // With no header and 3 items, only position 3 is the footer.
        return isFooterVisible() && position == getInnerItemCount() + headerCount;
    }

    protected boolean isHeaderPosition(int position) {
        return isHeaderVisible() && position == 0;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return Integer.MIN_VALUE;
        } else if (isFooterPosition(position)) {
            return Integer.MAX_VALUE;
        } else {
            return getInnerItemViewType(toItemPosition(position));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Dispatch uses the holder's recorded view type, and the header and footer hooks are
        // skipped if that part is hidden by the time of recycling.
        switch (holder.getItemViewType()) {
            case Integer.MAX_VALUE:
                if (isFooterVisible()) {
                    onRecycleFooter(holder);
                }
                break;
            case Integer.MIN_VALUE:
                if (isHeaderVisible()) {
                    onRecycleHeader(holder);
                }
                break;
            default:
                onRecycleItem(holder);
        }
    }


    protected int getInnerItemViewType(int position) {
        return 0;
    }

    protected void onRecycleFooter(RecyclerView.ViewHolder holder) {
    }

    protected void onRecycleItem(RecyclerView.ViewHolder holder) {
    }

    protected void onRecycleHeader(RecyclerView.ViewHolder holder) {
    }

    protected void onBindHeader(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBindFooter(RecyclerView.ViewHolder holder, int position) {
    }

    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public final int getItemCount() {
        return footerCount + getInnerItemCount() + headerCount;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    /**
     * Excludes the header and footer, and the footer's position is computed from it, so it must
     * already reflect data changes when setFooterVisible runs.
     */
    public abstract int getInnerItemCount();

    @Override
    public void changeItem(int position) {
        // Positions here are item positions, so with the header shown, changeItem(0) notifies
        // adapter position 1.
        notifyItemChanged(headerCount + position);
    }

    @Override
    public void insertItems(int position, int count) {
        notifyItemRangeInserted(headerCount + position, count);
    }

    @Override
    public void removeItems(int position, int count) {
        notifyItemRangeRemoved(headerCount + position, count);
    }

    @Override
    public void changeItems(int position, int count) {
        notifyItemRangeChanged(headerCount + position, count);
    }

    @Override
    public void insertItem(int position) {
        notifyItemInserted(headerCount + position);
    }

    @Override
    public void removeItem(int position) {
        notifyItemRemoved(headerCount + position);
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
