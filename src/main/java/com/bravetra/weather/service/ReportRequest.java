/*
 * A Volley GET string request that sends one location report. The URL carries the token and
 * coordinates. getHeaders adds the same three push headers as the register requests, using the
 * token carried by the alarm intent.
 */
package com.bravetra.weather.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class ReportRequest extends StringRequest {
    final LocationReportService service;
    final String token;

    ReportRequest(LocationReportService service, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String pushToken) {
        super(url, responseListener, errorListener);
        this.service = service;
        token = pushToken;
    }

    /**
     * 设置 HttpHeader
     */
    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // The parent's headers are read-only, so the push headers go into a copy.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("push-platform", "xinge");
        // The token comes from the alarm's extra, so it is the one given at the last register
        // intent.
        headers.put("x-pushtoken", token);
        headers.put("push-test","false");
        return headers;
    }

}
