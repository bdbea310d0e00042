/*
 * Success callback for replacing an old token with a new one. It stores the new token under the
 * service's register key when the JSON reply has code 0, and only logs a reply it cannot parse.
 */
package com.bravetra.weather.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplaceRegisterResponseListener implements Response.Listener<String> {
    final LocationReportService service;
    final String token;

    ReplaceRegisterResponseListener(LocationReportService service, String newToken) {
        this.service = service;
        token = newToken;
    }

    @Override
    public final void onResponse(String response) {
        try {
            // A missing "code" also reads as 0 and is treated as accepted. A reply such as
            // {"code":1} leaves the preferences file untouched.
            if (new JSONObject(response).optInt("code") == 0) {
                service.editor.putString("LocationReportService.REGISTER", token).commit();
            }
        } catch (JSONException e) {
            Log.e("LocationReportService", e.toString());
        }
    }
}
