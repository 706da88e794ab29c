package pelmelin.core.volley;

import com.android.volley.ParseError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pelmelin.core.queue.ErrorListener;
import pelmelin.core.queue.ResponseListener;

public class JsonRequest extends ManagedRequest<JSONObject> {

    private final Map<String, String> params;

    public JsonRequest(VolleyManager manager, int method, String url, Map<String, String> params, int attempts, int mode, int priority, ResponseListener<JSONObject> responseListener, ErrorListener errorListener) {
        super(manager, method, url, attempts, mode, priority, responseListener, errorListener);
        this.params = params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // When shouldCache() is true and the data did not come from cache, the text is compared
            // with the entry stored under getCacheKey(). If no entry exists, contentUnchanged keeps its earlier
            // value.
            if (shouldCache() && !fromCache) {
                Cache.Entry entry = getManager().getCacheEntry(getCacheKey());
                if (entry != null) {
                    String oldData = new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders));
                    contentUnchanged = json.equals(oldData);
                }
            } else {
                contentUnchanged = false;
            }

            Cache.Entry cache = null;
            // A cache entry is built only for GET; otherwise null is passed along. The
            // expiry is now plus 3,600,000 ms.
            if (getMethod() == Method.GET) {
                cache = new Cache.Entry();
                cache.data = response.data;
                cache.etag = "dummyETag";
                cache.softTtl = 0;
                cache.ttl = System.currentTimeMillis() + (1000 * 60 * 60); // 1 hour expiration
                cache.serverDate = 0;
                cache.responseHeaders = response.headers;
            }
            result = Response.success(new JSONObject(json), cache);
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

}
