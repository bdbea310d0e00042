package com.bravetra.weather.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network failures leave the stored setting untouched and show it again, so a tapped box returns
 * to the stored value.
 */
final class PushSettingsErrorListener implements Response.ErrorListener {

    final PushSettingsActivity settingsActivity;

    PushSettingsErrorListener(PushSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        settingsActivity.loadSettings();
    }
}
