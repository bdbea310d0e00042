package com.bravetra.weather.activities;

/**
 * Posted so the wheel has been laid out before selection index 2 is set.
 */
final class ReportSpinnerRunnable implements Runnable {

    final ReportActivity reportActivity;

    ReportSpinnerRunnable(ReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public final void run() {
        reportActivity.alarmWheel.setSeletion(2);
    }
}
