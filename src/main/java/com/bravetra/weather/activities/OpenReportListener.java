/*
 * Opens ReportActivity when the location listener asks for a report.
 */
package com.bravetra.weather.activities;

import android.content.Intent;

import com.mlog.listener.PoiLocationListener;

final class OpenReportListener implements PoiLocationListener.OpenReportCallback {
    final WeatherMainActivity activity;

    OpenReportListener(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void openReport() {
        Intent intent = new Intent(activity.getApplicationContext(), ReportActivity.class);
        // FLAG_ACTIVITY_NEW_TASK pairs with the application context the intent is built from.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
