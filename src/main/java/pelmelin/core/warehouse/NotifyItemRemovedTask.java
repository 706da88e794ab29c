/*
 * Deferred form of notifyItemRemoved: on the main-looper thread it passes the stored position to
 * removeItem on each listener.
 */
package pelmelin.core.warehouse;

import java.util.Iterator;
import java.util.TimerTask;

class NotifyItemRemovedTask extends TimerTask {
    final BaseWarehouse warehouse;
    /**
     * Fixed when posted; the listeners reached are the ones registered when run executes.
     */
    final int position;

    NotifyItemRemovedTask(BaseWarehouse warehouse, int position) {
        super();
        this.warehouse = warehouse;
        this.position = position;
    }

    @Override
    public void run() {
        for (Iterator iterator = warehouse.listeners.iterator(); iterator.hasNext(); ) {
            WarehouseListener listener = (WarehouseListener) iterator.next();
            listener.removeItem(position);
        }
    }
}
