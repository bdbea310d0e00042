/*
 * Task that runs the main activity's layout height adjustment.
 */
package com.bravetra.weather.activities;

final class RefreshRunnable implements Runnable {
    final WeatherMainActivity activity;

    RefreshRunnable(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adjustLayoutHeights();
    }
}
