/*
 * Wraps a Volley RequestQueue: it adds requests, reads cached entries by key, and owns an
 * ImageLoader backed by a default-sized BitmapLruCache. ManagedRequest calls onRequestError and
 * onRequestFinished before its own listeners.
 */
package pelmelin.core.volley;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class VolleyManager {

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public VolleyManager(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        this.imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
    }

    public Cache.Entry getCacheEntry(String key) {
        return requestQueue.getCache().get(key);
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void addRequest(ManagedRequest request) {
        requestQueue.add(request);
    }

    public static String identityHash(Object object) {
        // The identity hash ignores any overridden hashCode, but distinct objects can still share
        // the same value.
        return Integer.toString(System.identityHashCode(object));
    }

    public <T> void onRequestError(ManagedRequest<T> request, VolleyError error) {

    }

    public <T> void onRequestFinished(ManagedRequest<T> request) {

    }

}
