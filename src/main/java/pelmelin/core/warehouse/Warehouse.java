package pelmelin.core.warehouse;

/**
 * Collects, stores and serves items to adapters page by page.
 * Listeners are told about item changes, observers about ready and reset events,
 * and references are counted by their hash codes.
 */
public interface Warehouse<T> {

    /**
     * When true, BaseWarehouse.prepareLoading does not post the loading state.
     */
    public boolean isBusy();

    public void addListener(WarehouseListener listener);

    public void removeListener(WarehouseListener listener);

    public void addObserver(WarehouseObserver observer);

    public void removeObserver(WarehouseObserver observer);

    public void addReference(Object reference);

    public void removeReference(Object reference);

    public void removeReferenceByHash(int hash);

    /**
     * The number of items held; WarehouseAdapter reports it as its content item count.
     */
    public int getItemCount();

    public T getItem(int position);

    public void loadNextPage();

    public void refresh();

    public void prepareLoading();

}
