package com.dalnezo.common.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dalnezo.sdk.api.BaseResponseListener;

import org.json.JSONObject;

/**
 * JSON requests through Volley: the whole response object goes to onSuccess, a transport or
 * HTTP error's description to onFailure.
 */
public class VolleyUtils {
    /** One queue for the process: every queue keeps its own dispatcher threads running. */
    private static RequestQueue queue;

    public static void doPost(Context context, String url, JSONObject body, BaseResponseListener listener) {
        send(context, Request.Method.POST, url, body, listener);
    }

    public static void doGet(Context context, String url, BaseResponseListener listener) {
        send(context, Request.Method.GET, url, null, listener);
    }

    private static synchronized void send(Context context, int method, String url, JSONObject body, final BaseResponseListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onFailure(error.toString());
                    }
                });
        // Not cached: Volley holds a cacheable request back while another to the same URL is
        // undelivered, and the back end's answers (ad config, reports) are never reused anyway.
        request.setShouldCache(false);
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(request);
    }
}
