package com.bravetra.weather.service;

import com.android.volley_merge.AuthFailureError;
import com.android.volley_merge.Response;
import com.android.volley_merge.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class ReportRequest extends StringRequest {
    final LocationReportService service;
    final String token;

    ReportRequest(LocationReportService locationreportservice, String url, Response.Listener responseListener, Response.ErrorListener errorListener, String pushToken) {
        super(url, responseListener, errorListener, (byte) 0);
        service = locationreportservice;
        token = pushToken;
    }

    /**
     * 设置 HttpHeader
     */
    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        if (headers != null) {
        } else {
            headers = new HashMap<String, String>(3);
        }
        headers.put("push-platform", "xinge");
        headers.put("x-pushtoken", token);
        headers.put("push-test","false");
        return headers;
    }

}
