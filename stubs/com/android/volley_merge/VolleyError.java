/*
 * Stand-in for the Volley copy's error type: wraps a served Volley error and keeps its response.
 */
package com.android.volley_merge;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause.toString(), cause);
        networkResponse = cause.networkResponse;
    }
}
