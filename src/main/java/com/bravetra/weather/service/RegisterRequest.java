package com.bravetra.weather.service;

import com.android.volley_merge.AuthFailureError;
import com.android.volley_merge.Response;
import com.android.volley_merge.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class RegisterRequest extends StringRequest {
    final LocationReportService service;
    final String token;

    RegisterRequest(LocationReportService locationreportservice, String url, Response.Listener responseListener, Response.ErrorListener errorListener, String pushToken) {
        super(url, responseListener, errorListener, (byte) 0);
        service = locationreportservice;
        token = pushToken;
    }

    /**
     * Merges the push headers into the parent's map, or into a new map if the parent returns null.
     */
    public final Map getHeaders() throws AuthFailureError {
        Object map = super.getHeaders();
        Object obj = map;
        if (map == null) {
            obj = new HashMap(1);
        }
        ((Map) (obj)).put("push-platform", "xinge");
        ((Map) (obj)).put("x-pushtoken", token);
        ((Map) (obj)).put("push-test", "false");
        map = obj;
        return ((Map) (map));
    }
}
