/*
 * Task that runs the main activity's weather background update.
 */
package com.bravetra.weather.activities;

final class LoadRunnable implements Runnable {
    final WeatherMainActivity activity;

    LoadRunnable(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateWeatherBackground();
    }
}
