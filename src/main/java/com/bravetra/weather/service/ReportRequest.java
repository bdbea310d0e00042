package com.bravetra.weather.service;

import com.android.volley_merge.a_2;
import com.android.volley_merge.t;
import com.android.volley_merge.toolbox.z;

import java.util.HashMap;
import java.util.Map;

final class ReportRequest extends z {
    final LocationReportService service;
    final String token;

    ReportRequest(LocationReportService locationreportservice, String url, t.b responseListener, t.a_2 errorListener, String pushToken) {
        super(url, responseListener, errorListener, (byte) 0);
        service = locationreportservice;
        token = pushToken;
    }

    /**
     * 设置 HttpHeader
     */
    @Override
    public final Map<String, String> h() throws a_2 {
        Map<String, String> headers = super.h();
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
