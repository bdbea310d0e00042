/*
 * A Volley string request that registers a push token for the first time. The caller supplies the
 * URL, and the constructor without a method argument makes it a GET. getHeaders sends the platform
 * name, the token as x-pushtoken and a push-test flag of "false" on each attempt.
 */
package com.bravetra.weather.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class RegisterRequest extends StringRequest {
    final LocationReportService service;
    final String token;

    /**
     * pushToken is kept only to fill the x-pushtoken header.
     */
    RegisterRequest(LocationReportService service, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String pushToken) {
        super(url, responseListener, errorListener);
        this.service = service;
        token = pushToken;
    }

    /**
     * Adds the push headers to a copy of the parent's headers, which are read-only.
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
