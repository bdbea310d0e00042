/*
 * Task that smooth-scrolls the given NestedScrollView vertically to a position captured at
 * construction.
 */
package com.bravetra.weather.activities;

import android.support.v4.widget.NestedScrollView;

final class SmoothScrollRunnable implements Runnable {
    final WeatherMainActivity activity;
    final NestedScrollView scrollView;
    final int position;

    SmoothScrollRunnable(WeatherMainActivity activity, NestedScrollView scrollView, int position) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.position = position;
    }

    @Override
    public final void run() {
        // The x offset is always 0; only vertical position changes.
        scrollView.smoothScrollTo(0, position);
    }
}
