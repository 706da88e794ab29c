/*
 * Yields a value of type T on demand through get.
 */
package pelmelin.core.queue;

public interface Supplier<T> {

    T get();

}
