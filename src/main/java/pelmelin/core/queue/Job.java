package pelmelin.core.queue;

/**
 * Work item for JobScheduler; getMode picks dispatch 0, 1 or 2, and lower getJobPriority values leave
 * the deferred queue first.
 */
public interface Job<T> {

    int getJobPriority();
    int getMode();
    void run();

}
