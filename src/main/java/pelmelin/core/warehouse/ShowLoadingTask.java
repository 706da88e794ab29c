package pelmelin.core.warehouse;

import java.util.TimerTask;

/**
 * Posted by prepareLoading, so showLoading runs on the main thread.
 */
class ShowLoadingTask extends TimerTask {
    final BaseWarehouse warehouse;

    ShowLoadingTask(BaseWarehouse warehouse) {
        super();
        this.warehouse = warehouse;
    }

    @Override
    public void run() {
        warehouse.showLoading();
    }
}
