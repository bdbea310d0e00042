package com.bravetra.weather.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the new token only if the server replies with code 0. A missing code also reads as 0.
 */
final class ReplaceRegisterResponseListener implements Response.Listener {
    final LocationReportService service;
    final String token;

    ReplaceRegisterResponseListener(LocationReportService locationreportservice, String newToken) {
        service = locationreportservice;
        token = newToken;
    }

    public final void onResponse(Object obj) {
        obj = (String)obj;
        try {
            if (new JSONObject(((String) (obj))).optInt("code") == 0) {
                // Commits the pending removal of the old token together with the new value.
                service.editor.putString("LocationReportService.REGISTER", token).commit();
            }
            return;
        }
        catch (JSONException jsonexception) {
            Log.e("LocationReportService", jsonexception.toString());
        }
        return;
    }
}
