/*
 * Handles the version-check reply for the setting activity. The reply's "android" field holds a
 * JSON object as text. Its versionCode is compared with the installed package's versionCode: a
 * higher server code opens the update dialog with the version name and download URL. Otherwise a
 * message says the app is already the latest version.
 */
package com.bravetra.weather.activities;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionResponseListener implements Response.Listener<JSONObject> {
    final A03_SettingActivity activity;
    /**
     * tag is only logged when the reply arrives.
     */
    final String tag;

    VersionResponseListener(A03_SettingActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onResponse(JSONObject response) {
        handleVersion(response);
    }

    private void handleVersion(JSONObject response) {
        Log.i("A03_SettingActivity", tag);
        Log.i("A03_SettingActivity", response.toString());
        // The field is read as a string and parsed separately, so it must be JSON object text, not
        // a nested object.
        String androidInfo = response.optString("android");
        Log.i("A03_SettingActivity", androidInfo);
        try {
            JSONObject androidJson = new JSONObject(androidInfo);
            // optInt yields 0 when versionCode is absent, which never exceeds an installed code
            // and so reports up to date.
            int newVersionCode = androidJson.optInt("versionCode");
            String newVersionName = androidJson.optString("version");
            int currentVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            String downloadUrl = androidJson.optString("url");
            // Server 12 against installed 11 opens the dialog; 11 against 11 shows the up-to-date
            // message.
            if (newVersionCode > currentVersionCode) {
                activity.showUpdateDialog(newVersionName, downloadUrl);
            } else {
                activity.showMessage("当前已为最新版本");
            }
        } catch (JSONException e) {
            Log.e("A03_SettingActivity", e.toString());
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("A03_SettingActivity", e.toString());
        }
    }
}
