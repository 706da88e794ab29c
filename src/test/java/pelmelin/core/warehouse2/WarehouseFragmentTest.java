/*
 * Drives RecyclerWarehouseFragment through loading, content, empty and back on refresh, using a
 * warehouse that loads synchronously, and checks which of the loading view, empty view and list is
 * visible at each step. The warehouse sits in a static field because the fragment reaches it
 * through getWarehouse and createAdapter. The first load is posted, so the test idles the main
 * looper after each trigger before checking visibility. Pausing the activity then shows the
 * fragment no longer reacts to a reset.
 */
package pelmelin.core.warehouse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pelmelin.core.warehouse.BaseWarehouse;
import pelmelin.core.warehouse.ViewIds;
import pelmelin.core.warehouse.Warehouse;
import pelmelin.core.warehouse.WarehouseAdapter;

@RunWith(RobolectricTestRunner.class)
public class WarehouseFragmentTest {

    /** Loads synchronously from {@link #source} whenever the screen asks for a (re)load. */
    static class NameWarehouse extends BaseWarehouse<String> {
        /**
         * source is what the next load copies, items is what the adapter is served, and loaded
         * becomes true after the first load and is what isBusy reports.
         */
        final List<String> source = new ArrayList<>();
        final List<String> items = new ArrayList<>();
        boolean loaded;

        /**
         * Whatever the argument, items are replaced by a copy of source, the count change is
         * reported, and then a reset; on the first load the count goes from 0 to 2.
         */
        @Override protected void setLoading(boolean loading) {
            int old = items.size();
            items.clear();
            items.addAll(source);
            loaded = true;
            updateItemCount(old, items.size());
            notifyReset();
        }
        @Override protected void fetchPage() { }
        @Override protected void cancelLoading() { }
        @Override protected void destroy() { }
        @Override public boolean isBusy() { return loaded; }
        @Override public int getItemCount() { return items.size(); }
        @Override public String getItem(int position) { return items.get(position); }
    }

    /**
     * Set at the start of the test, before the fragment is created, since getWarehouse and
     * createAdapter read it.
     */
    static NameWarehouse warehouse;

    public static class NameFragment extends RecyclerWarehouseFragment<String> {
        @Override protected Warehouse<String> getWarehouse() { return warehouse; }
        @Override public RecyclerView createRecyclerView(ViewGroup parent) {
            RecyclerView view = new RecyclerView(getActivity());
            view.setLayoutManager(new LinearLayoutManager(getActivity()));
            return view;
        }
        @Override public View createLoadingView(ViewGroup parent) { return new TextView(getActivity()); }
        @Override public View createEmptyView(ViewGroup parent) { return new TextView(getActivity()); }
        @Override public WarehouseAdapter<String> createAdapter() {
            return new WarehouseAdapter<String>(warehouse) {
                @Override protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
                }
                @Override protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(itemAt(position));
                }
            };
        }
    }

    /**
     * A view missing under root makes this throw a NullPointerException rather than return false.
     */
    private static boolean shown(View root, int id) {
        View view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void screenGoesLoadingContentEmptyAndBackOnRefresh() {
        warehouse = new NameWarehouse();
        warehouse.source.addAll(Arrays.asList("Ada", "Bob"));
        // setup() takes the activity to resumed, so the fragment committed below comes up straight
        // to resumed.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NameFragment fragment = new NameFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // Resumed before the posted load runs: the loading view shows.
        assertTrue(shown(root, ViewIds.sv_loading_content_holder));

        // Running the posted load fills the list with the two names and hides both the loading and
        // empty views.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(root, ViewIds.sv_loading_content_holder));
        assertFalse(shown(root, ViewIds.sv_empty_screen_holder));
        assertEquals(2, fragment.getRecyclerView().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment.getRecyclerView().getVisibility());

        warehouse.source.clear();
        // With the source emptied the load yields no items, so the empty view shows, the list is
        // gone and the refresh indicator is off; the cast shows the fragment's root is the
        // SwipeRefreshLayout.
        fragment.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(root, ViewIds.sv_empty_screen_holder));
        assertEquals(View.GONE, fragment.getRecyclerView().getVisibility());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) root).isRefreshing());

        warehouse.source.add("Cy");
        // One name brings the list back with a count of 1, the adapter adding nothing beyond the
        // items here.
        fragment.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(root, ViewIds.sv_empty_screen_holder));
        assertEquals(View.VISIBLE, fragment.getRecyclerView().getVisibility());
        assertEquals(1, fragment.getRecyclerView().getAdapter().getItemCount());

        // Paused, the screen stops observing: a reset no longer reaches it.
        controller.pause();
        // An empty source would switch to the empty view if the fragment were still listening.
        warehouse.source.clear();
        fragment.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(root, ViewIds.sv_empty_screen_holder));
    }
}
