/*
 * Builds the app's Volley request queue with a disk cache and an HTTP network stack, starts it,
 * and hands it to the VolleyManager base class. It also turns a parameter map into a URL-encoded
 * query string, which ApiRequestBuilder appends to GET URLs.
 */
package com.selvevik.raven.api;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import pelmelin.core.network.DefaultHttpStack;
import pelmelin.core.volley.VolleyManager;

public class CachingRequestQueue extends VolleyManager {
    public CachingRequestQueue(Context context) {
        super(createQueue(context));
    }

    public static RequestQueue createQueue(Context context) {
        // The cache lives in a subfolder of the app's cache directory.
        File cacheDir = new File(context.getCacheDir(), "com/chatapp/volley");
        // The cache is capped at 1024 * 1024 * 5 = 5,242,880 bytes.
        Cache cache = new DiskBasedCache(cacheDir, 1024 * 1024 * 5);
        RequestQueue queue = new RequestQueue(cache, new BasicNetwork(
                new DefaultHttpStack()));
        // The queue is started here, so requests can be added as soon as the constructor returns.
        queue.start();

        return queue;
    }

    /**
     * A null map gives "". An empty map also gives "", because the loop never runs. Keys and
     * values are UTF-8 URL-encoded, so {"q": "a b"} becomes "q=a+b". Pairs follow the map's key
     * order.
     */
    public static String encodeParams(Map<String, String> params) {
        if (params == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();

            // The flag puts "&" before every pair except the first.
            boolean firstParam = true;
            for (String param : params.keySet()) {
                if (firstParam) {
                    firstParam = false;
                } else {
                    sb.append("&");
                }

                try {
                    sb.append(URLEncoder.encode(param, "UTF-8")).append("=").append(URLEncoder.encode(params.get(param), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return sb.toString();
        }
    }
}
