/*
 * Ties an activity's lifecycle to a warehouse: the activity is added as a reference on start and
 * removed on destroy, and the owner is an observer only between resume and pause. When state is
 * saved, destroy skips the removal and the activity's hash is stored instead. The re-created
 * activity then drops the old reference by that hash in onRestoreInstanceState.
 */
package pelmelin.core.warehouse2;

import android.os.Bundle;

import pelmelin.core.base.ActivityObserverAdapter;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;

public class WarehouseActivityCallbacks extends ActivityObserverAdapter {

	private WarehouseObserver owner;
	private Warehouse warehouse;
	protected boolean saved = false;

	public WarehouseActivityCallbacks (WarehouseObserver owner, Warehouse warehouse) {
		this.owner = owner;
		this.warehouse = warehouse;
	}

	@Override
	public void onResume(LifecycleActivity activity) {
		super.onResume(activity);
		warehouse.addObserver(owner);
		// Clears saved so that, if the activity returns after a save without being destroyed, a
		// later onDestroy removes the reference normally.
		if (saved) {
			saved = false;
		}
	}

	@Override
	public void onSaveInstanceState(LifecycleActivity activity, Bundle outState) {
		super.onSaveInstanceState(activity, outState);
		// Stores the old instance's hash under the key read back in onRestoreInstanceState.
		outState.putInt("warehouse", activity.hashCode());
		saved = true;
	}

	@Override
	public void onStart(LifecycleActivity activity) {
		super.onStart(activity);
		warehouse.addReference(activity);
	}

	@Override
	public void onPause(LifecycleActivity activity) {
		super.onPause(activity);
		warehouse.removeObserver(owner);

	}

	@Override
	public void onDestroy(LifecycleActivity activity) {
		super.onDestroy(activity);
		// After a save the reference is kept until the re-created activity removes it by hash.
		if (!saved) {
			warehouse.removeReference(activity);
		}
	}

	@Override
	public void onRestoreInstanceState(LifecycleActivity activity, Bundle savedInstanceState) {
		super.onRestoreInstanceState(activity, savedInstanceState);
		final int warehouseHash = savedInstanceState.getInt("warehouse");
		warehouse.removeReferenceByHash(warehouseHash);

	}

}
