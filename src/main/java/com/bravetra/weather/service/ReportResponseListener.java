package com.bravetra.weather.service;

import com.android.volley.Response;

/**
 * The report result is not used; each alarm sends a fresh report anyway.
 */
final class ReportResponseListener implements Response.Listener {
    final LocationReportService service;

    ReportResponseListener(LocationReportService locationreportservice) {
        service = locationreportservice;
    }

    public final void onResponse(Object obj) {
    }
}
