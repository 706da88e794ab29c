/*
 * Base class for paged item stores that pass changes to two callback sets: WarehouseListeners get
 * item and range events plus a loading flag, and WarehouseObservers get ready and reset events.
 * Each notify method calls the callbacks directly on the main-looper thread; on any other thread
 * it posts a task object that walks the same set later on that thread. For paging, loadNextPage
 * sets inProgress and posts FetchPageTask, which calls the subclass's fetchPage; notifyReady or
 * notifyReset then clears the flag. A set of reference hash codes keeps the store alive, and
 * removeReference calls destroy once that set is empty.
 */
package pelmelin.core.warehouse;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseWarehouse<T> implements Warehouse<T> {

    protected final Set<WarehouseListener> listeners;
    protected final Set<WarehouseObserver> observers;
    /**
     * Holds hash codes, not objects. Adding one reference twice stores a single entry, so one
     * removeReference empties it. Two objects with equal hash codes share an entry.
     */
    protected final Set<Integer> references;
    /**
     * Set by loadNextPage and refresh. Cleared by notifyReady, notifyReset or
     * setInProgress(false).
     */
    private boolean inProgress;
    /**
     * -1 means there is no further page; any other value, 0 included, makes hasNextPage true.
     */
    private int nextPage;

    /**
     * Bound to the main looper, so every posted task runs on the main thread whichever thread
     * posts it.
     */
    protected Handler handler;

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public BaseWarehouse() {
        listeners = new HashSet<>();
        observers = new HashSet<>();
        references = new HashSet<>();
        inProgress = false;
        nextPage = 0;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void addListener(WarehouseListener listener) {
        this.listeners.add(listener);
    }

    public synchronized void removeListener(WarehouseListener listener) {
        this.listeners.remove(listener);
    }

    public synchronized void addObserver(WarehouseObserver observer) {
        // Only logs a report when the observer's hash code was not first passed to addReference;
        // the observer is registered either way.
        verifyReference(observer);
        this.observers.add(observer);
    }

    public synchronized void removeObserver(WarehouseObserver observer) {
        this.observers.remove(observer);
    }

    public void addReference(Object reference) {
        references.add(reference.hashCode());
    }

    public void removeReference(Object reference) {
        // There is no check that the hash was present, so calling this on an already empty set
        // still reaches destroy.
        references.remove(reference.hashCode());
        // The warehouse destroys itself once nothing references it any more
        if (references.isEmpty()) {
            Crashlytics.log(3, "BaseWarehouse", "Warehouse " + toString() + " is self destructed");
            destroy();
        }
    }

    @Override
    public void removeReferenceByHash(int hash) {
        // Elements are Integers whose hashCode is their own value, so this finds the entry equal
        // to hash. The break leaves the loop right after the removal, before the iterator can see
        // the change. Unlike removeReference, this never calls destroy.
        for (Object reference : references) {
            if (reference.hashCode() == hash) {
                references.remove(reference.hashCode());
                break;
            }
        }
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
        // On the main thread, listeners hear the new state at once. Example: setNextPage(-1) leads
        // to onLoadingChanged(true).
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseListener listener : listeners) {
                listener.onLoadingChanged(!hasNextPage());
            }
        } else {
            // The task reads hasNextPage when it runs, so it reports the latest nextPage, not
            // necessarily the one set here.
            handler.post(new NotifyStateChangedTask(this));
        }
    }

    public boolean hasNextPage() {
        return nextPage != -1;
    }

    @Override
    public void loadNextPage() {
        // The flag is set before posting, so a second call made before fetchPage runs is ignored.
        // fetchPage is posted even from the main thread, so it never runs inside this call.
        if (!isInProgress() && hasNextPage()) {
            setInProgress(true);
            handler.post(new FetchPageTask(this));
        }
    }

    /**
     * Runs on the main thread through FetchPageTask, with inProgress already true.
     */
    protected abstract void fetchPage();

    public synchronized void notifyReady() {
        // Direct call on the main thread, posted task otherwise; each notify method below splits
        // the same way.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseObserver observer : observers) {
                observer.onWarehouseReady(this);
            }
        } else {
            handler.post(new NotifyReadyTask(this));
        }
        // Cleared at once, even when the callbacks were only posted, so loadNextPage may start
        // again before observers hear of readiness.
        setInProgress(false);
    }

    protected synchronized void notifyItemInserted(int position) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseListener listener : listeners) {
                listener.insertItem(position);
            }
        } else {
            handler.post(new NotifyItemInsertedTask(this, position));
        }
    }

    protected synchronized void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseListener listener : listeners) {
                listener.changeItems(positionStart, itemCount);
            }
        } else {
            handler.post(new NotifyItemRangeChangedTask(this, positionStart, itemCount));
        }
    }

    public synchronized void notifyItemRemoved(int position) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseListener listener : listeners) {
                listener.removeItem(position);
            }
        } else {
            handler.post(new NotifyItemRemovedTask(this, position));
        }
    }

    protected synchronized void notifyItemRangeRemoved(int positionStart, int itemCount) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseListener listener : listeners) {
                listener.removeItems(positionStart, itemCount);
            }
        } else {
            handler.post(new NotifyItemRangeRemovedTask(this, positionStart, itemCount));
        }
    }

    public synchronized void notifyItemChanged(int position) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseListener listener : listeners) {
                listener.changeItem(position);
            }
        } else {
            handler.post(new NotifyItemChangedTask(this, position));
        }
    }

    protected synchronized void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseListener listener : listeners) {
                listener.insertItems(positionStart, itemCount);
            }
        } else {
            handler.post(new NotifyItemRangeInsertedTask(this, positionStart, itemCount));
        }
    }

    protected synchronized void notifyCompleted() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseListener listener : listeners) {
                // Calls each listener's own refresh, not this class's refresh.
                listener.refresh();
            }
        } else {
            handler.post(new NotifyCompletedTask(this));
        }
    }

    // Translates a change of the item count into range notifications for the listeners
    public synchronized void updateItemCount(int oldItemCount, int newItemCount) {
        // From 0 items: notifyItemRangeInserted(0, new); to 0 items: notifyItemRangeRemoved(0,
        // old).
        if (oldItemCount == 0) {
            // Taken whenever oldItemCount is 0, even if newItemCount is also 0; in that case it
            // sends notifyItemRangeInserted(0, 0).
            notifyItemRangeInserted(0, newItemCount);
        } else if (newItemCount == 0) {
            notifyItemRangeRemoved(0, oldItemCount);
        } else if (oldItemCount > newItemCount) {
            // Shrinking, e.g. 5 to 3: notifyItemRangeChanged(0, 3), then
            // notifyItemRangeRemoved(3, 2) for the tail.
            notifyItemRangeChanged(0, newItemCount);
            notifyItemRangeRemoved(newItemCount, oldItemCount - newItemCount);
        } else if (newItemCount > oldItemCount) {
            // Growing, e.g. 3 to 5: notifyItemRangeChanged(0, 3), then notifyItemRangeInserted(3,
            // 2) for the new tail.
            notifyItemRangeChanged(0, oldItemCount);
            notifyItemRangeInserted(oldItemCount, newItemCount - oldItemCount);
        } else {
            // Equal counts, e.g. 4 to 4: notifyItemRangeChanged(0, 4) over the whole list.
            notifyItemRangeChanged(0, newItemCount);
        }
    }

    private void verifyReference(Object object) {
        if (!references.contains(object.hashCode())) {
            Crashlytics.logException(new Exception("Memory Leak " + getClass().getSimpleName()));
        }
    }

    protected void hideLoading() {
        setLoading(false);
    }

    protected void showLoading() {
        setLoading(true);
    }

    public void refresh() {
        // A running load is cancelled before the flag is set again. inProgress then stays true,
        // and blocks loadNextPage, until notifyReady, notifyReset or setInProgress(false).
        if (isInProgress()) {
            cancelLoading();
        }
        setInProgress(true);
        // Hiding is posted, so setLoading(false) runs later on the main thread.
        handler.post(new HideLoadingTask(this));
    }

    protected abstract void cancelLoading();

    protected abstract void setLoading(boolean loading);

    public void prepareLoading() {
        // Both checks happen now; the state may have changed by the time ShowLoadingTask runs.
        if (!isBusy() && !isInProgress()) {
            handler.post(new ShowLoadingTask(this));
        }
    }

    /**
     * Called by removeReference once the reference set is empty.
     */
    protected abstract void destroy();

    public synchronized void notifyReset() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (WarehouseObserver observer : observers) {
                observer.onWarehouseReset(this);
            }
        } else {
            handler.post(new NotifyResetTask(this));
        }
        setInProgress(false);
    }

    @Override
    public String toString() {
        // The labels differ from the fields: mAdapters prints the listener set, mListeners prints
        // the observer set, and mReferences prints the stored hash codes.
        return "BaseWarehouse{" +
                "mAdapters=" + listeners +
                ", mInProgress=" + inProgress +
                ", mListeners=" + observers +
                ", mNextPage=" + nextPage +
                ", mReferences=" + references +
                '}';
    }
}
