/*
 * Receives a successful response as a Supplier of the parsed value.
 */
package pelmelin.core.queue;

public interface ResponseListener<T> {
    void onResponse(Supplier<T> response);
}
