package com.bravetra.weather.service;

import com.android.volley_merge.a_2;
import com.android.volley_merge.t;
import com.android.volley_merge.toolbox.z;

import java.util.HashMap;
import java.util.Map;

final class RegisterRequest extends z {
    final LocationReportService service;
    final String token;

    RegisterRequest(LocationReportService locationreportservice, String url, t.b responseListener, t.a_2 errorListener, String pushToken) {
        super(url, responseListener, errorListener, (byte) 0);
        service = locationreportservice;
        token = pushToken;
    }

    /**
     * Merges the push headers into the parent's map, or into a new map if the parent returns null.
     */
    public final Map h() throws a_2 {
        Object map = super.h();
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
