/*
 * Deferred form of notifyItemRangeInserted: on the main-looper thread it sends insertItems(start,
 * count) to each listener.
 */
package pelmelin.core.warehouse;

import java.util.Iterator;
import java.util.TimerTask;

class NotifyItemRangeInsertedTask extends TimerTask {
    final BaseWarehouse warehouse;
    /**
     * Copied when posted. Example: updateItemCount growing 3 items to 5 posts (3, 2) for the new
     * tail.
     */
    final int start;
    final int count;

    NotifyItemRangeInsertedTask(BaseWarehouse warehouse, int start, int count) {
        super();
        this.warehouse = warehouse;
        this.start = start;
        this.count = count;
    }

    @Override
    public void run() {
        for (Iterator iterator = warehouse.listeners.iterator(); iterator.hasNext(); ) {
            WarehouseListener listener = (WarehouseListener) iterator.next();
            listener.insertItems(start, count);
        }
    }
}
