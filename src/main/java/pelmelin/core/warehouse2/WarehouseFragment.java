/*
 * Fragment version of the warehouse screen: a swipe-to-refresh layout holding a loading holder, an
 * empty holder and a content container, of which one is shown at a time. onCreateView inflates the
 * layout and caches the holders; the loading, empty and content views are made lazily through the
 * create* hooks the first time each is needed. onResume shows empty-or-content for a busy
 * warehouse, or shows loading and calls prepareLoading. A reset notification from the same
 * warehouse stops the refresh spinner and picks the view again. Observer registration and
 * reference handling live in the WarehouseFragmentCallbacks added in registerObservers.
 */
package pelmelin.core.warehouse2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import pelmelin.core.base.FragmentObserver;
import pelmelin.core.base.LifecycleFragment;
import pelmelin.core.warehouse.ViewIds;
import pelmelin.core.warehouse.LayoutIds;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseObserver;

public abstract class WarehouseFragment<T> extends LifecycleFragment implements SwipeRefreshLayout.OnRefreshListener, WarehouseObserver {

    private SwipeRefreshLayout refreshLayout;

    private ViewGroup emptyHolder;
    private View emptyView;

    private ViewGroup loadingHolder;
    private View loadingView;

    private FrameLayout contentContainer;
    private View contentView;

    @Override
    protected void registerObservers(List<FragmentObserver> observers) {
        observers.add(new WarehouseFragmentCallbacks(this, getWarehouse()));
    }

    /**
     * Final, so subclasses customize through setupRefreshLayout and the create* hooks instead.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to container itself.
        refreshLayout = (SwipeRefreshLayout) inflater.inflate(LayoutIds.fragment_warehouse, container, false);
        setupRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // All three ids must sit under the inflated layout, since lookups start from
        // refreshLayout.
        emptyHolder = (ViewGroup) refreshLayout.findViewById(ViewIds.sv_empty_screen_holder);
        contentContainer = (FrameLayout) refreshLayout.findViewById(ViewIds.fl_container);
        loadingHolder = (ViewGroup) refreshLayout.findViewById(ViewIds.sv_loading_content_holder);

        return refreshLayout;
    }

    protected void setupRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		// Do nothing
	}

    public abstract View createContentView(ViewGroup parent);

    public View createEmptyView(ViewGroup parent) {
        return null;
    }

    public View createLoadingView(ViewGroup parent) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A warehouse that is already busy skips the loading screen. Otherwise loading is shown
        // first and prepareLoading starts the work that will later end in onWarehouseReset.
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
        if (warehouse == getWarehouse()) {
            // Clears the spinner set in onRefresh; the same path also ends the first load begun in
            // onResume.
            refreshLayout.setRefreshing(false);
            showEmptyOrContent();
        }
    }

    @Override
    public void onRefresh() {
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
        // If createLoadingView returns null, it is retried on each call and no visibility changes,
        // so the current view stays on screen.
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
        // Example: with zero items and a non-null empty view, the empty holder shows and content
        // is hidden; after a refresh brings items, the next reset hides the empty holder and shows
        // content.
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
            // createContentView must return a non-null view, as it is added and made visible at
            // once.
            contentView = createContentView(contentContainer);
            contentContainer.addView(contentView);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The empty state applies only while the warehouse holds no items.
     */
    protected boolean hasEmptyState() {
        return getWarehouse().getItemCount() == 0;
    }

    protected View getContentView() {
        // Null until showContentView first runs.
        return contentView;
    }
}
