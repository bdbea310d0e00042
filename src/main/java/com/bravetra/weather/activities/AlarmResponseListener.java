/*
 * Turns the JSON reply of the alarm request into the activity's warning list and refreshes the
 * warning icon. The reply is mapped onto NowAlarm with Gson, and its warning list is de-duplicated
 * through WeatherMainActivity. The result is stored in activity.warnings, which updateWarningIcon
 * then reads. The time since the request began is logged.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.bravetra.weather.data.NowAlarm;
import com.google.gson.Gson;

import org.json.JSONObject;

final class AlarmResponseListener implements Response.Listener<JSONObject> {
    final WeatherMainActivity activity;
    final String label;
    final long startTime;

    /**
     * startTime is a System.currentTimeMillis() value taken when the request was built; it is used
     * only to log elapsed time.
     */
    AlarmResponseListener(WeatherMainActivity activity, String label, long startTime) {
        this.activity = activity;
        this.label = label;
        this.startTime = startTime;
    }

    @Override
    public final void onResponse(JSONObject response) {
        handleAlarm(response);
    }

    private void handleAlarm(JSONObject response) {
        Gson gson = new Gson();
        NowAlarm alarm = gson.fromJson(response.toString(), NowAlarm.class);
        // A null or empty list both leave activity.warnings null, so updateWarningIcon gets null
        // rather than an empty list.
        if (alarm.getW() != null && alarm.getW().size() > 0) {
            activity.warnings = WeatherMainActivity.removeDuplicateWarnings(alarm.getW());
        } else {
            activity.warnings = null;
        }
        activity.updateWarningIcon(activity.warnings);
        // Logs elapsed milliseconds; a request started at 1000 ms and answered at 1350 ms logs
        // 350.
        Log.i("WeatherMainActivity", "load 预警信息耗时:" + (System.currentTimeMillis() - startTime));
    }
}
