/*
 * Pull-to-refresh handler that starts a weather refresh, then updates the activity's refresh
 * state.
 */
package com.bravetra.weather.activities;

import android.support.v4.widget.SwipeRefreshLayout;

final class WeatherRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WeatherMainActivity activity;

    WeatherRefreshListener(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // refreshWeather runs before updateRefreshState, so the state update sees the refresh
        // already started.
        activity.refreshWeather();
        activity.updateRefreshState();
    }
}
