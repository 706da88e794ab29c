/*
 * Deferred form of notifyCompleted: on the main-looper thread it calls refresh on each listener.
 */
package pelmelin.core.warehouse;

import java.util.Iterator;
import java.util.TimerTask;

class NotifyCompletedTask extends TimerTask {
    final BaseWarehouse warehouse;

    NotifyCompletedTask(BaseWarehouse warehouse) {
        super();
        this.warehouse = warehouse;
    }

    @Override
    public void run() {
        // Walks the listeners registered when the task runs, not those registered when it was
        // posted.
        for (Iterator iterator = warehouse.listeners.iterator(); iterator.hasNext(); ) {
            WarehouseListener listener = (WarehouseListener) iterator.next();
            listener.refresh();
        }
    }
}
