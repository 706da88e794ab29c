/*
 * Receives a request's failure; ManagedRequest forwards its Volley errors here.
 */
package pelmelin.core.queue;

public interface ErrorListener {
    void onError(Throwable error);
}
