/*
 * Checks that WarehouseAdapter turns a warehouse's change notifications into the matching
 * RecyclerView notifications, shifted by one when the header is shown, and that the header and the
 * loading footer appear and disappear as single inserts and removals. record attaches an observer
 * that writes each notification as text, so a whole sequence compares in one assertion.
 * ListWarehouse does nothing when asked to load and serves a list the test fills directly; the
 * notifications are sent without changing that list, so only the events are checked.
 */
package pelmelin.core.warehouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarehouseAdapterTest {

    static class ListWarehouse extends BaseWarehouse<String> {
        final List<String> items = new ArrayList<>();
        @Override protected void setLoading(boolean loading) { }
        @Override protected void fetchPage() { }
        @Override protected void cancelLoading() { }
        @Override protected void destroy() { }
        /**
         * Reports busy unconditionally; the fetching hooks above do nothing.
         */
        @Override public boolean isBusy() { return true; }
        @Override public int getItemCount() { return items.size(); }
        @Override public String getItem(int position) { return items.get(position); }
    }

    static class Adapter extends WarehouseAdapter<String> {
        Adapter(Warehouse<String> warehouse) { super(warehouse); }
        @Override protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }
        @Override protected void onBindItem(RecyclerView.ViewHolder holder, int position) { }
    }

    static List<String> record(RecyclerView.Adapter<?> adapter) {
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { events.add("all"); }
            @Override public void onItemRangeChanged(int start, int count) { events.add("changed " + start + "+" + count); }
            // Payload changes are logged the same way as plain changes, so the expected strings do
            // not depend on which overload the adapter calls.
            @Override public void onItemRangeChanged(int start, int count, Object payload) { onItemRangeChanged(start, count); }
            @Override public void onItemRangeInserted(int start, int count) { events.add("inserted " + start + "+" + count); }
            @Override public void onItemRangeRemoved(int start, int count) { events.add("removed " + start + "+" + count); }
        });
        return events;
    }

    @Test
    public void warehouseChangesReachTheAdapterAsTheSameChange() throws Exception {
        ListWarehouse warehouse = new ListWarehouse();
        warehouse.items.addAll(Arrays.asList("a", "b", "c"));
        Adapter adapter = new Adapter(warehouse);
        // Shown before the recorder is attached, so its insert is not recorded, while every later
        // position is shifted by one.
        adapter.setHeaderVisible(true);
        warehouse.addListener(adapter);
        List<String> events = record(adapter);

        // Positions are the warehouse's; the adapter shifts them past its header.
        warehouse.notifyItemInserted(1);
        warehouse.notifyItemRemoved(0);
        warehouse.notifyItemChanged(2);
        // Old count 3 and new count 5 yield "changed 1+3" for the existing rows and "inserted 4+2"
        // for the two new rows after the header and three items.
        warehouse.updateItemCount(3, 5);
        // Shrinking from 5 to 2 yields "changed 1+2" for the rows kept and "removed 3+3" for the
        // three dropped from position 1 + 2 = 3.
        warehouse.updateItemCount(5, 2);
        // Completion is reported as a whole-data change, the "all" event.
        warehouse.notifyCompleted();
        // Off the main thread the same change is posted to it.
        Thread worker = new Thread(() -> warehouse.notifyItemRemoved(1));
        worker.start();
        worker.join();
        // The removal posted from the worker thread is delivered only now, which is why "removed
        // 2+1" is the last event.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("inserted 2+1", "removed 1+1", "changed 3+1",
                "changed 1+3", "inserted 4+2", "changed 1+2", "removed 3+3", "all", "removed 2+1"), events);
        // Header plus the three items the list still holds, since the list itself never changed.
        assertEquals(1 + 3, adapter.getItemCount());
    }

    @Test
    public void headerAndFooterComeAndGoAsInsertsAndRemovals() {
        ListWarehouse warehouse = new ListWarehouse();
        warehouse.items.addAll(Arrays.asList("a", "b"));
        Adapter adapter = new Adapter(warehouse);
        // The header is still hidden here, so the adapter starts with just the two items.
        warehouse.addListener(adapter);
        List<String> events = record(adapter);

        // Recorded as "inserted 0+1".
        adapter.setHeaderVisible(true);
        // another page remains: the loading footer shows below the two items
        warehouse.setNextPage(1);
        // A next page of -1 removes the footer again at position 3, and hiding the header then
        // removes position 0, leaving the two items.
        warehouse.setNextPage(-1);
        adapter.setHeaderVisible(false);

        assertEquals(Arrays.asList("inserted 0+1", "inserted 3+1", "removed 3+1", "removed 0+1"), events);
        assertEquals(2, adapter.getItemCount());
    }
}
