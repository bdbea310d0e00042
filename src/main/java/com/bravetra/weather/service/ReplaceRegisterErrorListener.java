/*
 * Error callback for the replace request that ignores every failure. The stored token stays
 * unchanged on disk, so the next register intent retries.
 */
package com.bravetra.weather.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ReplaceRegisterErrorListener implements Response.ErrorListener {
    final LocationReportService service;

    ReplaceRegisterErrorListener(LocationReportService service) {
        this.service = service;
    }

    public final void onErrorResponse(VolleyError error) {
    }
}
