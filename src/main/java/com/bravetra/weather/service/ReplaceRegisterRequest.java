package com.bravetra.weather.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class ReplaceRegisterRequest extends StringRequest {
    final LocationReportService service;
    final String token;

    ReplaceRegisterRequest(LocationReportService service, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String token) {
        super(url, responseListener, errorListener);
        this.service = service;
        this.token = token;
    }

    /**
     * Adds the push headers on top of whatever the parent class already supplies, in a copy of
     * its read-only map.
     */
    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("push-platform", "xinge");
        headers.put("x-pushtoken", token);
        headers.put("push-test", "false");
        return headers;
    }
}
