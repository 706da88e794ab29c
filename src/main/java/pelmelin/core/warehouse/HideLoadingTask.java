/*
 * Posted by refresh; runs hideLoading, and through it setLoading(false), on the main-looper
 * thread.
 */
package pelmelin.core.warehouse;

import java.util.TimerTask;

class HideLoadingTask extends TimerTask {
    final BaseWarehouse warehouse;

    HideLoadingTask(BaseWarehouse warehouse) {
        super();
        this.warehouse = warehouse;
    }

    @Override
    public void run() {
        warehouse.hideLoading();
    }
}
