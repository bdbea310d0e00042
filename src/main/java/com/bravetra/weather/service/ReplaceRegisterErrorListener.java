package com.bravetra.weather.service;

import com.android.volley_merge.t;
import com.android.volley_merge.y;

/**
 * Failures are ignored. The old token was never removed from storage, so a later register intent
 * tries the swap again.
 */
final class ReplaceRegisterErrorListener implements t.a_2 {
    final LocationReportService service;

    ReplaceRegisterErrorListener(LocationReportService locationreportservice) {
        service = locationreportservice;
    }

    public final void onErrorResponse(y error) {
    }
}
