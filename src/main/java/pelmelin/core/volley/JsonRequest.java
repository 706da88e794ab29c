package pelmelin.core.volley;

import com.android.volley.ParseError;
import com.android.volley.a.h;
import com.android.volley.k;
import com.android.volley.q;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pelmelin.core.queue.ErrorListener;
import pelmelin.core.queue.ResponseListener;

public class JsonRequest extends ManagedRequest<JSONObject> {

    private final Map<String, String> headers;

    public JsonRequest(VolleyManager manager, int method, String url, Map<String, String> headers, int attempts, int mode, int priority, ResponseListener<JSONObject> responseListener, ErrorListener errorListener) {
        super(manager, method, url, attempts, mode, priority, responseListener, errorListener);
        this.headers = headers;
    }

    @Override
    protected q<JSONObject> a(k response) {
        q<JSONObject> result;
        try {
            String json = new String(response.b, h.a(response.c));

            // When p() is true and the data did not come from cache, the text is compared with the
            // entry stored under d(). If no entry exists, contentUnchanged keeps its earlier
            // value.
            if (p() && !fromCache) {
                com.android.volley.b entry = getManager().getCacheEntry(d());
                if (entry != null) {
                    String oldData = new String(entry.a, h.a(entry.g));
                    contentUnchanged = json.equals(oldData);
                }
            } else {
                contentUnchanged = false;
            }

            com.android.volley.b cache = null;
            // A cache entry is built only when a() is 0; otherwise null is passed along. The
            // expiry is now plus 3,600,000 ms.
            if (a() == 0) {
                cache = new com.android.volley.b();
                cache.a = response.b;
                cache.b = "dummyETag";
                cache.f = 0;
                cache.e = System.currentTimeMillis() + (1000 * 60 * 60); // 1 hour expiration
                cache.c = 0;
                cache.g = response.c;
            }
            result = q.a(new JSONObject(json), cache);
        } catch (UnsupportedEncodingException e) {
            result = q.a(new ParseError(e));
        } catch (JSONException e) {
            result = q.a(new ParseError(e));
        }
        return result;
    }

    @Override
    protected Map<String, String> l() {
        return headers;
    }

}
