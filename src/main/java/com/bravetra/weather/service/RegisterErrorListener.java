package com.bravetra.weather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.y;

/**
 * Errors are ignored. Nothing was stored, so the next register intent retries the registration.
 */
final class RegisterErrorListener implements t.a_2 {
    final LocationReportService service;

    RegisterErrorListener(LocationReportService locationreportservice) {
        service = locationreportservice;
    }

    public final void onErrorResponse(y error) {
    }
}
