/*
 * Specializes the warehouse fragment so its content view is a RecyclerView fed by an adapter that
 * also listens to the warehouse. The adapter is built and subscribed right after the view exists.
 * It is attached to the RecyclerView only the first time content is shown, and unsubscribed when
 * the view is destroyed.
 */
package pelmelin.core.warehouse2;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pelmelin.core.base.FragmentObserver;
import pelmelin.core.warehouse.WarehouseAdapter;

public abstract class RecyclerWarehouseFragment<T> extends WarehouseFragment<T> {

	/**
	 * Created in onViewCreated. The same instance is passed to removeListener in onDestroyView, so it must
	 * not be replaced in between.
	 */
	protected WarehouseAdapter<T> adapter;

	@Override
	protected View getContentView() {
		// Delegates to getRecyclerView, which reads the parent's field through super; that is what
		// keeps these two overrides from calling each other forever.
		return getRecyclerView();
	}

	@Override
	public View createContentView(ViewGroup parent) {
		return createRecyclerView(parent);
	}

	@Override
	protected void registerObservers(List<FragmentObserver> observers) {
		// Does not call super, so the list gets exactly one WarehouseFragmentCallbacks, the same
		// one the parent would add.
		observers.add(new WarehouseFragmentCallbacks(this, getWarehouse()));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = createAdapter();
		getWarehouse().addListener(adapter);
	}

	@Override
	public void onDestroyView() {
		// Unsubscribes before super.onDestroyView() runs.
		getWarehouse().removeListener(adapter);
		super.onDestroyView();
	}

	@Override
	protected void showContentView() {
		super.showContentView();

		// showContentView runs every time content becomes visible, so the adapter is set only on
		// the first pass.
		if (getRecyclerView().getAdapter() == null) {
			getRecyclerView().setAdapter(adapter);
		}
	}

	public RecyclerView getRecyclerView() {
		// Must call super.getContentView: plain getContentView is overridden above to call this
		// method, and would recurse.
		return (RecyclerView) super.getContentView();
	}

	public abstract RecyclerView createRecyclerView(ViewGroup parent);

	public abstract WarehouseAdapter<T> createAdapter();

}
