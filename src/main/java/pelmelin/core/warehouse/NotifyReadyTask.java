/*
 * Deferred form of notifyReady: on the main-looper thread it calls onWarehouseReady on each
 * observer, passing the warehouse.
 */
package pelmelin.core.warehouse;

import java.util.Iterator;
import java.util.TimerTask;

class NotifyReadyTask extends TimerTask {
    final BaseWarehouse warehouse;

    NotifyReadyTask(BaseWarehouse warehouse) {
        super();
        this.warehouse = warehouse;
    }

    @Override
    public void run() {
        // By the time this runs, notifyReady has already cleared inProgress.
        for (Iterator iterator = warehouse.observers.iterator(); iterator.hasNext(); ) {
            WarehouseObserver observer = (WarehouseObserver) iterator.next();
            observer.onWarehouseReady(warehouse);
        }
    }
}
