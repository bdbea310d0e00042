/*
 * Network error handler for the report upload. It logs the error and shows it in the report dialog
 * with an empty title, the error text as the message and a fixed button label.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ReportErrorListener implements Response.ErrorListener {

    final ReportActivity reportActivity;

    ReportErrorListener(ReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("TAG", error.toString());
        reportActivity.showReportDialog("", error.toString(), "确定");
    }
}
