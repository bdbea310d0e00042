package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a push-setting change. When the reply has code 0, it stores the
 * chosen value for one setting slot, then reloads the settings shown.
 */
final class PushSettingsResponseListener implements Response.Listener<String> {

    final PushSettingsActivity settingsActivity;
    /**
     * Slot of the setting: the value is stored under "s" + index, so index 2 writes key "s2".
     */
    final int index;
    final int value;

    PushSettingsResponseListener(PushSettingsActivity activity, int index, int value) {
        this.settingsActivity = activity;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void onResponse(String response) {
        parseResponse(response);
    }

    private void parseResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);
            // optInt gives 0 when "code" is missing, so such a reply is treated like code 0. Text
            // that is not JSON only logs the error and skips the reload.
            if (result.optInt("code") == 0) {
                settingsActivity.prefsEditor.putInt("s" + index, value).commit();
            }
            settingsActivity.loadSettings();
        } catch (JSONException e) {
            Log.e("PushSettingsActivity", e.toString());
        }
    }
}
