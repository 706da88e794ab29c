/*
 * Callbacks for warehouse item events, plus a flag for loading state.
 */
package pelmelin.core.warehouse;

import pelmelin.core.base.ItemUpdater;

public interface WarehouseListener extends ItemUpdater {

    /**
     * stop is the negation of the warehouse's hasNextPage.
     */
    void onLoadingChanged(boolean stop);
}
