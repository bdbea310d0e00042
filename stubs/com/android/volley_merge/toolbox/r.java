/*
 * Stand-in for the Volley copy's JSON-object request (named r there): the served
 * JsonObjectRequest without a body; the last argument is the method.
 */
package com.android.volley_merge.toolbox;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley_merge.Response;

import org.json.JSONObject;

public class r extends JsonObjectRequest {

    public r(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, byte method) {
        super(method, url, (JSONObject) null, Response.listener(listener), Response.errorListener(errorListener));
    }
}
