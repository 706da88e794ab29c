/*
 * Hook that JobScheduler calls before handling each submitted job.
 */
package pelmelin.core.queue;

public interface Callback {
    void onDispatch();
}
