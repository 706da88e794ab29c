/*
 * Base activity that shows a warehouse's data inside a swipe-to-refresh layout, switching among a
 * loading holder, an empty holder and a content container. onCreate inflates the layout and caches
 * the three holders; the views that go into them are made lazily by the create* hooks the first
 * time each is needed. On resume a busy warehouse goes straight to empty-or-content, otherwise
 * loading is shown and prepareLoading is called. A swipe calls refresh, and the reset
 * notification, received while the callbacks object keeps this activity registered, stops the
 * spinner and picks the view again.
 */
package pelmelin.core.warehouse2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import pelmelin.core.base.ActivityObserver;
import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.warehouse.ViewIds;
import pelmelin.core.warehouse.LayoutIds;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;

public abstract class WarehouseActivity<T> extends LifecycleActivity implements SwipeRefreshLayout.OnRefreshListener, WarehouseObserver {

	private SwipeRefreshLayout refreshLayout;

	private ViewGroup emptyHolder;
	private View emptyView;

	private ViewGroup loadingHolder;
	private View loadingView;

	private FrameLayout contentContainer;
	private View contentView;

	@Override
	protected void registerObservers(List<ActivityObserver> observers) {
		observers.add(new WarehouseActivityCallbacks(this, getWarehouse()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_warehouse);

		refreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.vl_swipe_refresh_layout);
		setupRefreshLayout(refreshLayout);
		refreshLayout.setOnRefreshListener(this);

		// The holders are looked up under refreshLayout, so the layout must nest all three ids
		// inside it.
		emptyHolder = (ViewGroup) refreshLayout.findViewById(ViewIds.sv_empty_screen_holder);
		contentContainer = (FrameLayout) refreshLayout.findViewById(ViewIds.fl_container);
		loadingHolder = (ViewGroup) refreshLayout.findViewById(ViewIds.sv_loading_content_holder);
	}

	/**
	 * Hook called before the refresh listener is set; the default leaves the layout as inflated.
	 */
	protected void setupRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {}

	public abstract View createContentView(ViewGroup parent);

	/**
	 * Null, the default, makes showEmptyOrContent fall back to showing content.
	 */
	public View createEmptyView(ViewGroup parent) {
		return null;
	}

	/**
	 * Null, the default, makes showLoadingContent change no visibility at all.
	 */
	public View createLoadingView(ViewGroup parent) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// refreshEmptyState checks the same identity and busy flag again, so from here it always
		// reaches showEmptyOrContent.
		if (getWarehouse().isBusy()) {
			refreshEmptyState(getWarehouse());
		} else {
			showLoadingContent();
			getWarehouse().prepareLoading();
		}
	}

	protected abstract Warehouse<T> getWarehouse();

	@Override
	public void onWarehouseReady(Warehouse warehouse) {
		// do nothing
	}

	@Override
	public void onWarehouseReset(Warehouse warehouse) {
		// Identity check: a reset from any other Warehouse instance is ignored.
		if (warehouse == getWarehouse()) {
			refreshLayout.setRefreshing(false);
			showEmptyOrContent();
		}
	}

	@Override
	public void onRefresh() {
		// The spinner is turned on here and only turned off by onWarehouseReset.
		refreshLayout.setRefreshing(true);
		getWarehouse().refresh();
	}

	protected void refreshEmptyState(Warehouse warehouse) {
		if (warehouse == getWarehouse()) {
			if (warehouse.isBusy()) {
				showEmptyOrContent();
			}
		}
	}

	private void showLoadingContent() {
		// The factory is asked again on each call while it keeps returning null.
		if (loadingView == null) {
			loadingView = createLoadingView(loadingHolder);
			if (loadingView != null) {
				loadingHolder.addView(loadingView);
			}
		}

		if (loadingView != null) {
			loadingHolder.setVisibility(View.VISIBLE);
			emptyHolder.setVisibility(View.GONE);
			if (contentView != null) {
				contentView.setVisibility(View.GONE);
			}
		}
	}

	private void showEmptyOrContent() {
		// Example: with hasEmptyState false, which is fixed here, the empty holder is hidden and
		// content shown; if it were true but createEmptyView returned null, content would be shown
		// while the empty holder's visibility stayed as it was.
		loadingHolder.setVisibility(View.GONE);
		if (hasEmptyState()) {
			if (emptyView == null) {
				emptyView = createEmptyView(emptyHolder);
				if (emptyView != null) {
					emptyHolder.addView(emptyView);
				}
			}

			if (emptyView != null) {
				emptyHolder.setVisibility(View.VISIBLE);
				if (contentView != null) {
					contentView.setVisibility(View.GONE);
				}
			} else {
				showContentView();
			}
		} else {
			emptyHolder.setVisibility(View.GONE);
			showContentView();
		}
	}

	protected void showContentView() {
		if (contentView == null) {
			// createContentView must not return null, since the result is added and made visible
			// right away.
			contentView = createContentView(contentContainer);
			contentContainer.addView(contentView);
		}
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * A subclass wanting an empty view has to override this as well as createEmptyView.
	 */
	protected boolean hasEmptyState() {
		return false;
	}

}
