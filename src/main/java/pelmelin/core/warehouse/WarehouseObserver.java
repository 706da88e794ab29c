/*
 * BaseWarehouse calls these on the main-looper thread from notifyReady and notifyReset.
 */
package pelmelin.core.warehouse;

public interface WarehouseObserver {

    public void onWarehouseReset(Warehouse warehouse);

    public void onWarehouseReady(Warehouse warehouse);
}
