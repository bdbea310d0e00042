/*
 * Error callback for the register request that ignores every failure. The token is not stored, so
 * the next register intent with that token sends the request again.
 */
package com.bravetra.weather.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RegisterErrorListener implements Response.ErrorListener {
    final LocationReportService service;

    RegisterErrorListener(LocationReportService service) {
        this.service = service;
    }

    public final void onErrorResponse(VolleyError error) {
    }
}
