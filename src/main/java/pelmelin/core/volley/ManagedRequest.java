/*
 * Base class for Volley requests that also act as scheduler jobs. Its run method hands the request
 * to its VolleyManager, and getMode and getJobPriority report values fixed at construction. It
 * tracks whether a response came from cache by watching markers. On delivery it notifies the
 * manager first, then the listener. A body or cache key that has been set overrides Volley's
 * default.
 */
package pelmelin.core.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import pelmelin.core.queue.ErrorListener;
import pelmelin.core.queue.Job;
import pelmelin.core.queue.ResponseListener;

public abstract class ManagedRequest<T> extends Request<T> implements Job<T> {

    /**
     * Subclasses set this flag while parsing; the constructor starts it as false.
     */
    protected boolean contentUnchanged;

    protected boolean fromCache;

    private byte[] body;
    private String cacheKey;

    @Override
    protected void deliverResponse(T response) {
        manager.onRequestFinished(this);
        if (responseListener != null) {
            // A success reaches the listener wrapped together with the cache and content flags.
            responseListener.onResponse(new RequestResult<>(response, fromCache, contentUnchanged));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        manager.onRequestError(this, error);
        if (errorListener != null) {
            errorListener.onError(error);
        }
        Log.e("response", error.getMessage(), error);
    }

    @Override
    public String getCacheKey() {
        // The custom key applies only when a body is also set; if either is missing, Volley's
        // default key is used.
        if (cacheKey != null && body != null) {
            return cacheKey;
        }
        return super.getCacheKey();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body != null) {
            return body;
        }
        return super.getBody();
    }

    @Override
    public final void run() {
        manager.addRequest(this);
    }

    @Override
    public final int getMode() {
        return mode;
    }

    @Override
    public final int getJobPriority() {
        return priority;
    }

    private final int priority;
    private final int mode;
    private final int attempts;
    private final VolleyManager manager;
    private final ResponseListener<T> responseListener;
    private final ErrorListener errorListener;

    public ManagedRequest(
            VolleyManager manager,
            int method,
            String url,
            int attempts,
            int mode,
            int priority,
            ResponseListener<T> responseListener,
            ErrorListener errorListener
    ) {
        // No Volley error listener is passed; errors reach errorListener through deliverError
        // instead.
        super(method, url, null);
        this.manager = manager;
        this.attempts = attempts;
        this.mode = mode;
        this.priority = priority;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.contentUnchanged = false;
    }

    protected VolleyManager getManager() {
        return manager;
    }

    @Override
    public void addMarker(String marker) {
        // Volley adds these markers while it processes the request, so the last one seen decides
        // fromCache before parsing and delivery.
        if (marker.equals("network-http-complete")) {
            fromCache = false;
        } else if (marker.equals("cache-hit")) {
            fromCache = true;
        }
        super.addMarker(marker);
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setBody(byte [] body) {
        this.body = body;
    }

}
