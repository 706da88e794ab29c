package com.selvevik.raven.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.bms.MessageSender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.json.JSONObject;

import pelmelin.core.queue.ErrorListener;
import pelmelin.core.queue.ResponseListener;
import pelmelin.core.volley.VolleyManager;

/**
 * Fluent builder. post() or get() sets the method, builds the request and queues it.
 */
public class ApiRequestBuilder {

    /**
     * API base for relative paths; the setting raven.api.url points it elsewhere (e.g. a local
     * server). Read on every request, so a setting made after start-up applies.
     */
    static String apiUrl() {
        return System.getProperty("raven.api.url", "https://api.chatservice.example/");
    }

    private Object tag;
    private int httpMethod;
    private boolean shouldCache;
    private RetryPolicy retryPolicy;
    private int priority;
    private int mode;
    private ErrorListener errorListener;
    private ResponseListener<JSONObject> listener;
    private Map<String, String> params;
    private Map<String, String> headers;
    private String url;
    private HttpEntity entity;
    private JSONObject jsonBody;
    private final CachingRequestQueue requestQueue;
    private Map<String, String> extraHeaders = null;
    private boolean showFailedDialog;
    private boolean external;

    public ApiRequestBuilder(Object tag, String url) {
        this.requestQueue = MessengerApplication.getInstance().getCachingRequestQueue();
        this.tag = tag;
        this.url = url;
    }

    public ApiRequestBuilder withParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public ApiRequestBuilder withHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public ApiRequestBuilder withListener(ResponseListener<JSONObject> listener) {
        this.listener = listener;
        return this;
    }

    public ApiRequestBuilder withErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }


    public ApiRequestBuilder withShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public ApiRequestBuilder withMethod(int httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }


    public ApiRequestBuilder withEntity(HttpEntity entity) {
        this.entity = entity;
        return this;
    }

    /**
     * false sends the request once (uploads must not be repeated); true keeps the default policy.
     */
    public ApiRequestBuilder setRetryable(boolean retryable) {
        this.retryPolicy = retryable ? null : new DefaultRetryPolicy(10000, 0, 1f);
        return this;
    }

    /**
     * Stored only: no failure dialog is shown whatever the value.
     */
    public ApiRequestBuilder setShowFailedDialog(boolean showFailedDialog) {
        this.showFailedDialog = showFailedDialog;
        return this;
    }

    /**
     * Tells the message sender about the request, then builds it. Null params become an empty map.
     */
    private RequestBuilder build() {
        MessageSender messageSender = MessengerApplication.getInstance().getBmsBinder();
        if (messageSender != null) {
            messageSender.onNetworkRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (httpMethod == Request.Method.POST && params.isEmpty()) {
            // pad an empty POST body with a dummy parameter
            params.put("ignore_this_param", "1");
            // The padded request is still sent. The report only records which URL had an empty
            // body.
            Crashlytics.logException(new Exception("POST request has empty body " + url));
        }

        // Any URL starting with "http" is used as given. Others are relative to the API base, e.g.
        // "users/me" is appended to it.
        String prefixedUrl = url.startsWith("http") ? url : apiUrl() + url;

        // GET params go into the query string, e.g. {a=1} gives "...?a=1". They are also handed to
        // the request.
        String requestUrl = (httpMethod == Request.Method.GET && !params.isEmpty()) ?
                prefixedUrl + "?" + CachingRequestQueue.encodeParams(params) : prefixedUrl;


        RequestBuilder request = new RequestBuilder(requestQueue, httpMethod, requestUrl, params, headers, mode, priority, listener, errorListener);
        // A JSON body takes precedence over an entity.
        if (jsonBody != null) {
            request.setBody(jsonBody.toString().getBytes());
            request.setBodyContentType(
                    ContentType.APPLICATION_JSON
                            .withCharset(Charset.forName("UTF-8"))
                            .getMimeType());

        } else if (entity != null) {
            // If writeTo fails, no body is set, but the entity's content type still is.
            try {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                entity.writeTo(outStream);
                request.setBody(outStream.toByteArray());
                outStream.close();
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
            request.setBodyContentType(entity.getContentType().getValue());
        }



        // The tag is VolleyManager.identityHash(tag), not the object itself, so cancelling by tag
        // needs the same hashed value.
        request.setTag(VolleyManager.identityHash(tag));

        request.setExternal(external);
        request.setShouldCache(shouldCache);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // Default timeout is 10 s with 2 retries. A multiplier of 1 doubles the timeout on
            // each retry: 10 s, 20 s, then 40 s.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1f));
        }

        return request;
    }

    /**
     * Posts the request to the request queue
     */
    public void post() {
        // This sets the method even if withMethod was called earlier, and it queues on the
        // application's Volley queue, not on requestQueue.
        MessengerApplication.getInstance().getRequestQueue().add(this.withMethod(Request.Method.POST).build());
    }

    /**
     * Adds the request as a GET request to the request queue
     */
    public void get() {
        MessengerApplication.getInstance().getRequestQueue().add(this.withMethod(Request.Method.GET).build());
    }

    /**
     * A GET to another host (the venue search): the app's own headers and token stay out of it.
     */
    public void sendExternal() {
        external = true;
        get();
    }

}
