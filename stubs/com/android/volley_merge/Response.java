/*
 * Stand-in for the Volley copy the code names (com.android.volley_merge): its listener types,
 * handed on to the served Volley (com.android.volley).
 */
package com.android.volley_merge;

public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** The served Volley listener that hands a response on to {@code listener}. */
    public static <T> com.android.volley.Response.Listener<T> listener(final Listener<T> listener) {
        return listener::onResponse;
    }

    /** The served Volley error listener that hands an error on to {@code listener}. */
    public static com.android.volley.Response.ErrorListener errorListener(final ErrorListener listener) {
        return error -> listener.onErrorResponse(new VolleyError(error));
    }
}
