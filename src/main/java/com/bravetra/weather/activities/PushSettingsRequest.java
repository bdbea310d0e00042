/*
 * String request for push settings that adds the stored push token and two fixed push headers to
 * the headers Volley already sends.
 */
package com.bravetra.weather.activities;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class PushSettingsRequest extends StringRequest {

    final PushSettingsActivity settingsActivity;

    PushSettingsRequest(PushSettingsActivity activity, String url,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.settingsActivity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // The parent's headers are read-only, so these go into a copy.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        // The token comes from the settings screen's preferences; when no token is stored, the
        // default given here is sent as the header value.
        headers.put("x-pushtoken", settingsActivity.prefs.getString("LocationReportService.REGISTER", ""));
        headers.put("push-platform", "xinge");
        headers.put("push-test", "false");
        return headers;
    }
}
