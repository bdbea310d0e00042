/*
 * Broadcast receiver for the main weather screen that reacts to the location-refresh action by
 * reloading the drawer data, the location text and the weather.
 */
package com.bravetra.weather.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationRefreshReceiver extends BroadcastReceiver {

    final WeatherMainActivity weatherActivity;

    LocationRefreshReceiver(WeatherMainActivity activity) {
        this.weatherActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("LOCATION_REFRESH_ACTION")) {
            // The extra defaults to false, so a matching broadcast without it, or with it false,
            // changes nothing.
            if (intent.getBooleanExtra("com.bravetra.weather.PARAM_FIRST_GET_LOCATION", false)) {
                weatherActivity.drawerView.updateData();
                weatherActivity.updateLocationText();
                weatherActivity.refreshWeather();
            }
        }
    }
}
