/*
 * Stand-in for the Volley copy's StringRequest: the served one; the last argument is the method.
 * getHeaders hands subclasses a map they may add to.
 */
package com.android.volley_merge.toolbox;

import com.android.volley_merge.AuthFailureError;
import com.android.volley_merge.Response;

import java.util.HashMap;
import java.util.Map;

public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, byte method) {
        super(method, url, Response.listener(listener), Response.errorListener(errorListener));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<>();
    }
}
