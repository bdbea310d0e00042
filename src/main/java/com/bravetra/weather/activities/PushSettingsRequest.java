package com.bravetra.weather.activities;

import com.android.volley_merge.AuthFailureError;
import com.android.volley_merge.Response;
import com.android.volley_merge.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * String request that sends the push token and platform headers with each call.
 */
final class PushSettingsRequest extends StringRequest {

    final PushSettingsActivity settingsActivity;

    PushSettingsRequest(PushSettingsActivity activity, String url,
                        Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener, (byte) 0);
        this.settingsActivity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // The map from the parent call is reused when present; otherwise a new one is created.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>(3);
        }
        // Sends an empty token when registration has not stored one yet.
        headers.put("x-pushtoken", settingsActivity.prefs.getString("LocationReportService.REGISTER", ""));
        headers.put("push-platform", "xinge");
        headers.put("push-test", "false");
        return headers;
    }
}
