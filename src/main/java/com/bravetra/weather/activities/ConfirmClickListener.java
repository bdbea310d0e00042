/*
 * Confirm button handler for the update prompt: closes the update dialog, then starts the
 * activity's update check.
 */
package com.bravetra.weather.activities;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final A03_SettingActivity activity;

    ConfirmClickListener(A03_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before checkUpdate so it is gone before the update work begins.
        activity.updateDialog.dismiss();
        activity.checkUpdate();
    }
}
