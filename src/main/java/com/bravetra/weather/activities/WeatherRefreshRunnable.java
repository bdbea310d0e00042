/*
 * Self-rescheduling task that refreshes the main screen's time text and then posts itself again on
 * the root view, so it repeats every 3000 ms.
 */
package com.bravetra.weather.activities;

final class WeatherRefreshRunnable implements Runnable {

    final WeatherMainActivity weatherActivity;

    WeatherRefreshRunnable(WeatherMainActivity activity) {
        this.weatherActivity = activity;
    }

    @Override
    public final void run() {
        weatherActivity.updateTimeText();
        weatherActivity.rootView.postDelayed(this, 3000L);
    }
}
