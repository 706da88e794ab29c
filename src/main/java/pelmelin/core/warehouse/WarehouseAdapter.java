/*
 * List adapter with header and footer that reads its items and inner count straight from a
 * Warehouse. It hides its footer once the warehouse reports no next page and shows it otherwise.
 */
package pelmelin.core.warehouse;

import pelmelin.core.base.HeaderFooterAdapter;

public abstract class WarehouseAdapter<T> extends HeaderFooterAdapter implements WarehouseListener {

    private final Warehouse<T> warehouse;

    public WarehouseAdapter(Warehouse<T> warehouse) {
        this.warehouse = warehouse;
    }

    public T itemAt(int index) {
        return warehouse.getItem(index);
    }

    @Override
    public int getInnerItemCount() {
        return warehouse.getItemCount();
    }

    @Override
    public void onLoadingChanged(boolean stop) {
        // stop is true when hasNextPage is false; for example, after setNextPage(-1) the footer is
        // hidden.
        setFooterVisible(!stop);
    }
}
