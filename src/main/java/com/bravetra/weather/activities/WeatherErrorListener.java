/*
 * Handles a failed weather request on the front screen: logs the error, removes the loading
 * indicator and shows the network error string.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravetra.weather.R;

final class WeatherErrorListener implements Response.ErrorListener {
    final A01_FrontActivity activity;

    WeatherErrorListener(A01_FrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.toString());
        // Loading is dismissed first so the message is not shown under a spinner.
        activity.dismissLoading();
        activity.showMessage(activity.getString(R.string.network_error_message));
    }
}
