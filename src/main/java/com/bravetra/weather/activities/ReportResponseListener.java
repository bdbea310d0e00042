/*
 * Handles the report upload reply: on code 0 it stamps the shared lastRefreshTime with the current
 * time and shows a fixed dialog.
 */
package com.bravetra.weather.activities;

import com.android.volley.Response;

import org.json.JSONObject;

final class ReportResponseListener implements Response.Listener<JSONObject> {

    final ReportActivity reportActivity;

    ReportResponseListener(ReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        handleUploadResponse(response);
    }

    private void handleUploadResponse(JSONObject json) {
        // optInt gives 0 for a missing code, so such a reply also shows the dialog; any other code
        // does nothing.
        if (json.optInt("code") == 0) {
            WeatherMainActivity.lastRefreshTime = System.currentTimeMillis();
            reportActivity.showReportDialog("真诚分享，友爱互助", "上传成功", "确定");
        }
    }
}
