/*
 * Click handler that dismisses the setting activity's current dialog, doing nothing when there is
 * none.
 */
package com.bravetra.weather.activities;

import android.view.View;

final class CancelDialogListener implements View.OnClickListener {
    final A03_SettingActivity activity;

    CancelDialogListener(A03_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Guards against a click arriving when no dialog has been created.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
