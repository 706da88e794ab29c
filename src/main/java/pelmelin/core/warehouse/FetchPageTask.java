/*
 * Runnable that loadNextPage posts to the main-looper handler, so the warehouse's fetchPage runs
 * later on that thread.
 */
package pelmelin.core.warehouse;

import java.util.TimerTask;

class FetchPageTask extends TimerTask {
    final BaseWarehouse warehouse;

    FetchPageTask(BaseWarehouse warehouse) {
        super();
        this.warehouse = warehouse;
    }

    @Override
    public void run() {
        warehouse.fetchPage();
    }
}
