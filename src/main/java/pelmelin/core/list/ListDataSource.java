package pelmelin.core.list;

import java.util.ArrayList;
import java.util.List;

import pelmelin.core.warehouse.BaseWarehouse;

/**
 * A warehouse over one in-memory list, kept under an id. Subclasses fill getItems() in onLoad and
 * report with the notify methods; the BaseWarehouse steps reach them as onLoad (load, reload on
 * refresh), onFetch (next page), onCancel and onInvalidate (nothing references the list any more).
 */
public abstract class ListDataSource<T> extends BaseWarehouse<T> implements ItemList {

    private final String id;
    private final List<T> items = new ArrayList<>();

    public ListDataSource(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public List<T> getItems() {
        return items;
    }

    public void load() {
        onLoad(false);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The item count.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean isBusy() {
        return isLoaded();
    }

    protected void notifyRangeReplaced(int oldItemCount, int newItemCount) {
        updateItemCount(oldItemCount, newItemCount);
    }

    protected void notifyLoadFinished() {
        notifyReset();
    }

    @Override
    protected void fetchPage() {
        onFetch();
    }

    @Override
    protected void cancelLoading() {
        onCancel();
    }

    /**
     * true when the screen shows its loading state (first load), false on refresh.
     */
    @Override
    protected void setLoading(boolean loading) {
        onLoad(!loading);
    }

    @Override
    protected void destroy() {
        onInvalidate();
    }

    protected abstract void onInvalidate();

    protected abstract void onLoad(boolean reload);

    protected abstract void onCancel();

    protected abstract void onFetch();

    public abstract boolean isLoaded();
}
