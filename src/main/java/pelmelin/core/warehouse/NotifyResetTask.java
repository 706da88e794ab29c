/*
 * Deferred form of notifyReset: on the main-looper thread it calls onWarehouseReset on each
 * observer, passing the warehouse.
 */
package pelmelin.core.warehouse;

import java.util.Iterator;
import java.util.TimerTask;

class NotifyResetTask extends TimerTask {
    final BaseWarehouse warehouse;

    NotifyResetTask(BaseWarehouse warehouse) {
        super();
        this.warehouse = warehouse;
    }

    @Override
    public void run() {
        // By the time this runs, notifyReset has already cleared inProgress.
        for (Iterator iterator = warehouse.observers.iterator(); iterator.hasNext(); ) {
            WarehouseObserver observer = (WarehouseObserver) iterator.next();
            observer.onWarehouseReset(warehouse);
        }
    }
}
