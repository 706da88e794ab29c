package pelmelin.core.volley;

import com.android.volley.VolleyError;
import com.android.volley.a.j;
import com.android.volley.o;

public class VolleyManager {

    private o requestQueue;
    private j imageLoader;

    public VolleyManager(o requestQueue) {
        this.requestQueue = requestQueue;
        this.imageLoader = new j(requestQueue, new BitmapLruCache());
    }

    public com.android.volley.b getCacheEntry(String key) {
        return requestQueue.d().a(key);
    }

    public void addRequest(ManagedRequest request) {
        requestQueue.a(request);
    }

    /**
     * Decimal string of the identity hash; distinct live objects can still share one.
     */
    public static String identityHash(Object object) {
        return Integer.toString(System.identityHashCode(object));
    }

    /**
     * Called before the request's own error listener; it is empty here, so a subclass can override
     * it.
     */
    public <T> void onRequestError(ManagedRequest<T> request, VolleyError error) {

    }

    /**
     * Called before the request's response listener; empty here.
     */
    public <T> void onRequestFinished(ManagedRequest<T> request) {

    }

}
