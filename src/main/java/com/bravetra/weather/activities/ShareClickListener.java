/*
 * Opens the URL given at construction through AppUtils.openUrl when the view is clicked.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.helper.AppUtils;

final class ShareClickListener implements View.OnClickListener {
    final A03_SettingActivity activity;
    final String url;

    ShareClickListener(A03_SettingActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // The URL is fixed when the listener is built; clicks do not re-read it.
        AppUtils.openUrl(activity, url);
    }
}
