package pelmelin.core.warehouse2;

import android.os.Bundle;

import pelmelin.core.base.ActivityObserverAdapter;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;

/**
 * Ties the warehouse to the activity lifecycle. The owner observes from resume to pause. The
 * activity holds a reference from start until a destroy that was not preceded by a state save.
 */
public class WarehouseActivityCallbacks extends ActivityObserverAdapter {

	private WarehouseObserver owner;
	private Warehouse warehouse;
	protected boolean saved = false;

	public WarehouseActivityCallbacks (WarehouseObserver owner, Warehouse warehouse) {
		this.owner = owner;
		this.warehouse = warehouse;
	}

	@Override
	public void onResume2(LifecycleActivity activity) {
		super.onResume2(activity);
		warehouse.addObserver(owner);
		// A resumed instance is live again, so a later destroy must release its reference.
		if (saved) {
			saved = false;
		}
	}

	@Override
	public void onSaveInstanceState2(LifecycleActivity activity, Bundle outState) {
		super.onSaveInstanceState2(activity, outState);
		// Saves this instance's hash so the recreated activity can drop the reference still held
		// for it.
		outState.putInt("warehouse", activity.hashCode());
		saved = true;
	}

	@Override
	public void onStart2(LifecycleActivity activity) {
		super.onStart2(activity);
		warehouse.addReference(activity);
	}

	@Override
	public void onPause2(LifecycleActivity activity) {
		super.onPause2(activity);
		warehouse.removeObserver(owner);

	}

	@Override
	public void onDestroy2(LifecycleActivity activity) {
		super.onDestroy2(activity);
		// After a save, the reference is left for the next instance to remove by hash.
		if (!saved) {
			warehouse.removeReference(activity);
		}
	}

	@Override
	public void onRestoreInstanceState2(LifecycleActivity activity, Bundle savedInstanceState) {
		super.onRestoreInstanceState2(activity, savedInstanceState);
		final int warehouseHash = savedInstanceState.getInt("warehouse");
		warehouse.removeReferenceByHash(warehouseHash);

	}

}
