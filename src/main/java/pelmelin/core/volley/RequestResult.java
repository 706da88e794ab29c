package pelmelin.core.volley;

import pelmelin.core.queue.Supplier;

/**
 * What ManagedRequest hands its listener: the parsed response with the flags it had at delivery.
 */
public class RequestResult<T> implements Supplier<T> {

    private final T response;
    private final boolean fromCache;
    private final boolean contentUnchanged;

    public RequestResult(T response, boolean fromCache, boolean contentUnchanged) {
        this.response = response;
        this.fromCache = fromCache;
        this.contentUnchanged = contentUnchanged;
    }

    @Override
    public T get() {
        return response;
    }
}
