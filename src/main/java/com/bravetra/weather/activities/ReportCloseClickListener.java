/*
 * Close button handler for the report screen that stops the activity's report task first, then
 * finishes the activity.
 */
package com.bravetra.weather.activities;

import android.view.View;

final class ReportCloseClickListener implements View.OnClickListener {

    final ReportActivity reportActivity;

    ReportCloseClickListener(ReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        reportActivity.reportTask.stop();
        reportActivity.finish();
    }
}
