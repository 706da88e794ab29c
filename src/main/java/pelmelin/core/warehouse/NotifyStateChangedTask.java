/*
 * Posted by setNextPage when called off the main thread; tells each listener whether paging has
 * stopped.
 */
package pelmelin.core.warehouse;

import java.util.Iterator;
import java.util.TimerTask;

class NotifyStateChangedTask extends TimerTask {
    final BaseWarehouse warehouse;

    NotifyStateChangedTask(BaseWarehouse warehouse) {
        super();
        this.warehouse = warehouse;
    }

    @Override
    public void run() {
        for (Iterator iterator = warehouse.listeners.iterator(); iterator.hasNext(); ) {
            WarehouseListener listener = (WarehouseListener) iterator.next();
            // hasNextPage is read now, not at post time, so every queued task reports the latest
            // nextPage. Example: after setNextPage(-1) it passes true.
            listener.onLoadingChanged(!warehouse.hasNextPage());
        }
    }
}
