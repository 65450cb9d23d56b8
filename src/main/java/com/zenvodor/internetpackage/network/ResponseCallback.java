/*
 * The receiving side of ApiRequest, with one method for a body and one for an error, each given
 * the request code, plus the context used for the queue.
 */
package com.zenvodor.internetpackage.network;

import android.content.Context;

import com.android.volley.VolleyError;

/**
 * Receives the result of an ApiRequest on the main thread.
 */
public interface ResponseCallback {

    void onResponse(String result, int reqCode, ApiRequest request);

    void onError(VolleyError error, int reqCode, ApiRequest request);

    /**
     * Context used to create the request queue.
     */
    Context getContext();
}
