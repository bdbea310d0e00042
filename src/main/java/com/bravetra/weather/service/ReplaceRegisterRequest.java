package com.bravetra.weather.service;

import com.android.volley_merge.a_2;
import com.android.volley_merge.t;
import com.android.volley_merge.toolbox.z;

import java.util.HashMap;
import java.util.Map;

final class ReplaceRegisterRequest extends z {
    final LocationReportService service;
    final String token;

    ReplaceRegisterRequest(LocationReportService locationreportservice, String url, t.b responseListener, t.a_2 errorListener, String token1) {
        super(url, responseListener, errorListener, (byte) 0);
        service = locationreportservice;
        token = token1;
    }

    /**
     * Adds the push headers on top of whatever the parent class already supplies, and creates a
     * new map if the parent returns null.
     */
    public final Map h() throws a_2 {
        Object map = super.h();
        Object obj = map;
        if (map == null) {
            obj = new HashMap(3);
        }
        ((Map) (obj)).put("push-platform", "xinge");
        ((Map) (obj)).put("x-pushtoken", token);
        ((Map) (obj)).put("push-test", "fasle");
        map = obj;
        return ((Map) (map));
    }
}
