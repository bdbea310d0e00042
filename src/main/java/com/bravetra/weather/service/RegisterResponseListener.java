/*
 * Success callback for the first registration. It parses the reply as JSON and stores the new
 * token under the service's register key only when the server reports code 0.
 */
package com.bravetra.weather.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseListener implements Response.Listener<String> {
    final LocationReportService service;
    final String token;

    RegisterResponseListener(LocationReportService service, String newToken) {
        this.service = service;
        token = newToken;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // optInt returns 0 for a missing key, so a reply of {} also counts as success. Text
            // that is not JSON is only logged.
            if (new JSONObject(response).optInt("code") == 0) {
                // commit writes synchronously and also applies any removal staged earlier on the
                // same editor.
                service.editor.putString("LocationReportService.REGISTER", token).commit();
            }
        } catch (JSONException e) {
            Log.e("LocationReportService", e.toString());
        }
    }
}
