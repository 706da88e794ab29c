/*
 * Links a fragment's lifecycle to a warehouse. addReference is called in both onCreate and
 * onStart, and the reference is removed in onDestroy unless state was saved. The owner observes
 * the warehouse only between resume and pause. Saving state stores the fragment's hash under
 * "warehouse"; when the fragment is re-created with that bundle, onActivityCreated drops the old
 * reference by hash.
 */
package pelmelin.core.warehouse2;

import android.os.Bundle;

import pelmelin.core.base.FragmentObserverAdapter;
import pelmelin.core.base.LifecycleFragment;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;

public class WarehouseFragmentCallbacks extends FragmentObserverAdapter {

    private final WarehouseObserver owner;
    private final Warehouse warehouse;
    private boolean saved = false;

    public WarehouseFragmentCallbacks(WarehouseObserver owner, Warehouse warehouse) {
        this.owner = owner;
        this.warehouse = warehouse;
    }

    @Override
    public void onCreate(LifecycleFragment fragment, Bundle savedInstanceState) {
        super.onCreate(fragment, savedInstanceState);
        warehouse.addReference(fragment);
    }

    @Override
    public void onSaveInstanceState(LifecycleFragment fragment, Bundle outState) {
        super.onSaveInstanceState(fragment, outState);
        // Hash of the old instance, read back under the same key in onActivityCreated.
        outState.putInt("warehouse", fragment.hashCode());
        saved = true;
    }

    @Override
    public void onStart(LifecycleFragment fragment) {
        super.onStart(fragment);
        warehouse.addReference(fragment);
    }

    @Override
    public void onDestroy(LifecycleFragment fragment) {
        super.onDestroy(fragment);
        // After a save the reference is left for the re-created fragment to remove by hash.
        if (! saved) {
            warehouse.removeReference(fragment);
        }
    }

    @Override
    public void onActivityCreated(LifecycleFragment fragment, Bundle savedInstanceState) {
        super.onActivityCreated(fragment, savedInstanceState);
        // The bundle is null on first creation, so the removal by hash runs only when restoring.
        if (savedInstanceState != null) {
            final int warehouseHash = savedInstanceState.getInt("warehouse");
            warehouse.removeReferenceByHash(warehouseHash);
        }
    }

    @Override
    public void onResume(LifecycleFragment fragment) {
        super.onResume(fragment);
        warehouse.addObserver(owner);
        // A save that did not end in destruction is undone here, so a later onDestroy removes the
        // reference again.
        if (saved) {
            saved = false;
        }
    }

    @Override
    public void onPause(LifecycleFragment fragment) {
        super.onPause(fragment);
        warehouse.removeObserver(owner);
    }

}
