/*
 * Receives Volley failures for the alarm (warning) request and only logs the error text under the
 * "WeatherMainActivity" tag, leaving activity.warnings and the warning icon untouched.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AlarmErrorListener implements Response.ErrorListener {
    final WeatherMainActivity activity;

    AlarmErrorListener(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("WeatherMainActivity", error.toString());
    }
}
