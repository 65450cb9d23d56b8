/*
 * Wraps one Volley string request. execute builds a private queue and sends to the stored url. The
 * body or error then goes to the callback with the stored reqCode and this request, so one
 * callback can serve several requests and tell them apart.
 */
package com.zenvodor.internetpackage.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * One HTTP request whose body or error goes to the callback together with reqCode.
 */
public class ApiRequest {

    private final String url;
    private final int reqCode;
    private final ResponseCallback callback;

    public ApiRequest(String url, int reqCode, ResponseCallback callback) {
        this.url = url;
        this.reqCode = reqCode;
        this.callback = callback;
    }

    /**
     * Sends the request with method "post" (any case), else GET. The queue serves this request only
     * and is stopped once the answer is delivered.
     */
    public void execute(String method) {
        int volleyMethod = "post".equalsIgnoreCase(method) ? Request.Method.POST : Request.Method.GET;

        // Each call creates a fresh queue with its own worker threads; stopping it in both
        // listeners ends them once the single answer arrives.
        final RequestQueue queue = Volley.newRequestQueue(callback.getContext());
        StringRequest request = new StringRequest(volleyMethod, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // Passing this request back lets the receiver call execute again, which builds a
                // new queue.
                callback.onResponse(response, reqCode, ApiRequest.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                callback.onError(error, reqCode, ApiRequest.this);
            }
        });
        queue.add(request);
    }
}
