/*
 * Deferred task that fills the report wheel with the weather kinds from resources and preselects
 * index 2, which the wheel listener maps to weatherCodes[0].
 */
package com.bravetra.weather.activities;

import com.bravetra.weather.R;

import java.util.Arrays;

final class ReportSpinnerRunnable implements Runnable {

    final ReportActivity reportActivity;

    ReportSpinnerRunnable(ReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void run() {
        reportActivity.alarmWheel.setItems(Arrays.asList(reportActivity.getResources().getStringArray(R.array.report_weather_kinds)));
        reportActivity.alarmWheel.setSeletion(2);
    }
}
