/*
 * Logs failures of the version-check request under the "TAG" tag; no message reaches the user.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VersionErrorListener implements Response.ErrorListener {
    final A03_SettingActivity activity;

    VersionErrorListener(A03_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("TAG", error.toString());
    }
}
