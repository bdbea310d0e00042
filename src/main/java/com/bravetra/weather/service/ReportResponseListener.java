/*
 * Success callback for location reports that ignores the reply. Nothing is stored or changed after
 * a report.
 */
package com.bravetra.weather.service;

import com.android.volley.Response;

final class ReportResponseListener implements Response.Listener<String> {
    final LocationReportService service;

    ReportResponseListener(LocationReportService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(String response) {
    }
}
