/*
 * Error callback for location reports that ignores failures. The repeating alarm sends the next
 * report anyway.
 */
package com.bravetra.weather.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ReportErrorListener implements Response.ErrorListener {
    final LocationReportService service;

    ReportErrorListener(LocationReportService service) {
        this.service = service;
    }

    public final void onErrorResponse(VolleyError error) {
    }
}
