/*
 * Parses the front screen's weather reply into activity.currentWeather and the activity.homeTexts
 * list, then renders it. Each reply replaces the weather object and empties the text list first,
 * so old data never mixes with new. The parsed weather is also published through
 * Mlog.currentWeather for other code. Debug logging is gated by activity.debugEnabled.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.data.CurrentWeather;
import com.bravetra.weather.data.HomeText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WeatherResponseListener implements Response.Listener<JSONObject> {
    final A01_FrontActivity activity;

    WeatherResponseListener(A01_FrontActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        handleWeather(response);
    }

    private void handleWeather(JSONObject response) {
        if (activity.debugEnabled) {
            Log.d("A01_FrontActivity", response.toString());
        }
        // A fresh object is made per reply, so a failed parse leaves a new, partly filled object
        // rather than the previous one.
        activity.currentWeather = new CurrentWeather();
        // The list is created once and reused, so other holders of the same list see it emptied.
        if (activity.homeTexts == null) {
            activity.homeTexts = new ArrayList<>();
        } else {
            activity.homeTexts.clear();
        }
        try {
            activity.currentWeather.fromJson(response);
            // Published only after fromJson returns without error.
            Mlog.currentWeather = activity.currentWeather;
            // The wtxt field is a JSON array held as text and parsed separately.
            JSONArray wtxtArray = new JSONArray(activity.currentWeather.getWtxt());
            if (activity.debugEnabled) {
                Log.d("A01_FrontActivity", wtxtArray.toString());
            }
            for (int i = 0; i < wtxtArray.length(); ++i) {
                if (activity.debugEnabled) {
                    Log.d("A01_FrontActivity", wtxtArray.get(i).toString());
                }
                HomeText homeText = new HomeText();
                // Each element is cast to JSONObject and parsed in order, so homeTexts keeps the
                // array's order.
                homeText.fromJson((JSONObject) wtxtArray.get(i));
                activity.homeTexts.add(homeText);
            }
            // Loading is dismissed before renderWeather, which draws from currentWeather and
            // homeTexts.
            activity.dismissLoading();
            activity.renderWeather();
        } catch (JSONException e) {
            Log.e("A01_FrontActivity", e.toString());
            // On a JSON error the loading indicator is removed but renderWeather is skipped;
            // homeTexts keeps whatever was added before the error.
            activity.dismissLoading();
        }
        // Runs after the try block whether parsing succeeded or not.
        if (activity.debugEnabled) {
            Log.v("A01_FrontActivity", activity.currentWeather.toString());
            Log.d("A01_FrontActivity", "mlog:" + Mlog.currentWeather.toString());
        }
    }
}
