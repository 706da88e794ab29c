/*
 * Dispatches jobs by mode. Mode 1 runs at once and mode 2 waits in a priority queue. Mode 0 runs
 * at once, then runs every task in list order under the lock, then drains up to drainLimit queued
 * jobs in ascending priority. Deferred jobs therefore run only when a mode 0 job arrives.
 */
package pelmelin.core.queue;

import com.facebook.network.connectionclass.ConnectionClassManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class JobScheduler {

    private PriorityBlockingQueue<Job> queue = new PriorityBlockingQueue<>(11, new PriorityComparator());
    private List<Task> tasks = new ArrayList<>();
    private final Object lock = new Object();
    private int drainLimit = 16;
    private Callback beforeDispatch;
    private boolean adaptive = true;

    public void submit(Job job) {
        if (beforeDispatch != null) {
            beforeDispatch.onDispatch();
        }
        // Modes other than 0, 1 or 2 match no case and are dropped without running.
        switch (job.getMode()) {
            case 0:
                // Run now, then run the tasks and drain queued jobs.
                job.run();
                runTasks();
                drainQueue();
                break;
            case 1:
                job.run();
                break;
            case 2:
                // Deferred until the next mode 0 job.
                queue.add(job);
                break;
        }
    }

    private void runTasks() {
        synchronized (lock) {
            for (Task task : tasks) {
                task.run();
            }
        }
    }

    private void drainQueue() {
        // When adaptive, the limit follows the current bandwidth class before each drain: 4 for
        // poor, 8 for moderate, otherwise 16.
        if (adaptive) {
            updateDrainLimit();
        }
        // Stops early once the queue is empty; e.g. with a limit of 4 and 10 queued jobs, 6 wait
        // for the next mode 0 job.
        for (int i = 0; i < drainLimit; i++) {
            Job item = queue.poll();
            if (item == null) {
                break;
            }
            item.run();
        }
    }

    private void updateDrainLimit() {
        switch (ConnectionClassManager.getInstance().getCurrentBandwidthQuality()) {
            case POOR:
                drainLimit = 4;
                break;
            case MODERATE:
                drainLimit = 8;
                break;
            case GOOD:
            case EXCELLENT:
                drainLimit = 16;
                break;
            default:
                drainLimit = 16;
        }
    }

}
