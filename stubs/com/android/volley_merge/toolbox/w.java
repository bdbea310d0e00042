/*
 * Stand-in for the Volley copy's form request (named w there): POSTs the given form fields and
 * parses the answer as a JSON object.
 */
package com.android.volley_merge.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley_merge.Response;

import org.json.JSONObject;

import java.util.Map;

public class w extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;
    private final Map<String, String> params;

    public w(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
             Map<String, String> params) {
        super(Method.POST, url, Response.errorListener(errorListener));
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return com.android.volley.Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
