/*
 * A JSON Volley request that copies new Access-Token and Refresh-Token response headers into the
 * user data before parsing. It reports server "error" payloads and HTTP failures to analytics by
 * URL path, and resets the session on a 401. Unless it is marked external, it adds the app's
 * default headers to each request. A body set by the caller can carry its own content type. Static
 * helpers map a failure to a numeric code or label and create ApiRequestBuilder instances.
 */
package com.selvevik.raven.api;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.analytics.MessageAnalytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.auth.AuthenticationManager;
import com.selvevik.raven.media2.AppInfoUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pelmelin.core.queue.ErrorListener;
import pelmelin.core.queue.ResponseListener;
import pelmelin.core.volley.JsonRequest;
import pelmelin.core.volley.VolleyManager;

public class RequestBuilder extends JsonRequest{

    private Map<String, String> headers;
    private String bodyContentType;
    private boolean external;

    public RequestBuilder(VolleyManager volleyManager,
                          int method,
                          String url,
                          Map<String, String> params,
                          Map<String, String> headers,
                          int mode,
                          int priority,
                          ResponseListener<JSONObject> listener,
                          ErrorListener errorListener) {

        super(volleyManager, method, url, params, 0, mode, priority, listener, errorListener);
        // A null map is replaced with an empty one, so addDefaultHeaders can always put entries
        // into it. A non-null map is kept as is, so the caller's map gains the default headers.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Tokens are stored before the body is parsed. A missing or empty header leaves the stored
        // token unchanged.
        String token = response.headers.get("Access-Token");
        String refreshToken = response.headers.get("Refresh-Token");

        if (!TextUtils.isEmpty(token)) {
            MessengerApplication.getInstance().getUserData().setAccessToken(token);
        }
        if (!TextUtils.isEmpty(refreshToken)) {
            MessengerApplication.getInstance().getUserData().setRefreshToken(refreshToken);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        Log.d("Volley", response.toString());
        // A response whose JSON has an "error" key still goes to the listener. It is also logged
        // as a failure, for example with the label "ErrorCode_expired" when error is "expired".
        if (response.has("error")) {
            try {
                MessageAnalytics.sendEventWithLabel("HTTPRequestFail", getUrlPath(getUrl()), "ErrorCode_" + response.optString("error"));
            } catch (MalformedURLException ex) {
                Crashlytics.logException(ex);
            }
        }
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error listener runs first, then the session reset and analytics. A 500 response is
        // logged as "ErrorCode_HTTP_500". A failure with no response is logged as
        // "ErrorCode_HTTP_Unknown". A NoConnectionError maps to 1 and is logged as
        // "ErrorCode_HTTP_1".
        super.deliverError(error);
        String url = getUrl();

        try {

            int code = errorStatusCode(error);
            if (code == 401) {
                MessengerApplication.getInstance().resetSession();
            }
            MessageAnalytics.sendEventWithLabel("HTTPRequestFail", getUrlPath(url), "ErrorCode_HTTP_" + (code == 0 ? "Unknown" : String.valueOf(code)));
        } catch (MalformedURLException ex) {
            Crashlytics.logException(ex);
        }
    }

    private String getUrlPath(String url) throws MalformedURLException {
        URL parsedUrl = new URL(url);
        String path = parsedUrl.getFile();
        int queryStart = path.indexOf("?");
        return queryStart != -1 ? path.substring(0, queryStart) : path;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The access token is read each time headers are requested, so a token refreshed by
        // parseNetworkResponse applies to later requests.
        return external ? headers : addDefaultHeaders(headers);
    }

    /**
     * Content type of a body given through setBody (JSON or multipart); null keeps Volley's form
     * encoding.
     */
    public void setBodyContentType(String bodyContentType) {
        this.bodyContentType = bodyContentType;
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType != null ? bodyContentType : super.getBodyContentType();
    }

    /**
     * An external request goes to another host and carries none of the app's default headers.
     */
    public void setExternal(boolean external) {
        this.external = external;
    }


    public static Map<String, String> addDefaultHeaders(Map<String, String> headers) {

        // A caller's own Accept header is kept. The token-related headers below overwrite any
        // caller values.
        if (!headers.containsKey("Accept")) {
            headers.put("Accept", "application/json");
        }

        //adding default headers
        AuthenticationManager authenticationManager = MessengerApplication.getInstance().getUserData();
        // With no access token, only Accept is added. The Bearer-Token, App-Version, optional
        // Advertising-Id and Device-Type headers are sent only while a token exists.
        if (!TextUtils.isEmpty(authenticationManager.getAccessToken())) {
            headers.put("Bearer-Token", authenticationManager.getAccessToken());
            headers.put("App-Version", String.valueOf(AppInfoUtils.getAppVersionCode(MessengerApplication.getInstance())));

            String adId = authenticationManager.getAdvertisingId();
            if (!TextUtils.isEmpty(adId)) {
                headers.put("Advertising-Id", adId);
            }
            headers.put("Device-Type", "android");
        }
        return headers;
    }


    public static ApiRequestBuilder builderFor(Object tag, String url) {
        return new ApiRequestBuilder(tag, url);
    }

    /**
     * The labels follow errorStatusCode: 0 gives "Unknown", 1 gives "NO_CONNECTION", and 404 gives
     * "HTTP_404".
     */
    public static String describeError(Throwable throwable) {
        int code = errorStatusCode(throwable);
        return (code == 0) ? "Unknown" : (code == 1) ? "NO_CONNECTION" : "HTTP_" + code;
    }

    // 0 = unknown, 1 = no connection, otherwise the HTTP status code
    public static int errorStatusCode(Throwable throwable) {
        if (throwable != null) {
            // NoConnectionError is a subclass of VolleyError in Volley, so it must be tested
            // first. Otherwise it would fall into the branch below and give 0.
            if (throwable instanceof NoConnectionError) {
                return 1;
            } else if (throwable instanceof VolleyError) {
                NetworkResponse response = ((VolleyError) throwable).networkResponse;
                if (response != null) {
                    return response.statusCode;
                }

            }
        }
        return 0;
    }
}
