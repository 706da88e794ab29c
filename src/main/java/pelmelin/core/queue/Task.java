/*
 * Unit of work that JobScheduler runs before draining deferred jobs.
 */
package pelmelin.core.queue;

public abstract class Task {

    public abstract void run();

}
