package com.bravetra.weather.service;

import com.android.volley_merge.t;

/**
 * The report result is not used; each alarm sends a fresh report anyway.
 */
final class ReportResponseListener implements t.b {
    final LocationReportService service;

    ReportResponseListener(LocationReportService locationreportservice) {
        service = locationreportservice;
    }

    public final void onResponse(Object obj) {
    }
}
