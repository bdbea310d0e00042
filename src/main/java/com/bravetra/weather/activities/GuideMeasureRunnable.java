/*
 * Deferred task that the guide posts to its overlay view, so measuring the guide layout runs later
 * on the UI thread rather than inside the constructor.
 */
package com.bravetra.weather.activities;

final class GuideMeasureRunnable implements Runnable {

    final WeatherGuideManager guide;
    final WeatherMainActivity hostActivity;

    GuideMeasureRunnable(WeatherGuideManager guide, WeatherMainActivity activity) {
        this.guide = guide;
        this.hostActivity = activity;
    }

    @Override
    public final void run() {
        guide.measureGuideLayout(hostActivity);
    }
}
