/*
 * Click handler that dismisses the setting activity's current dialog when one exists; it behaves
 * the same as CancelDialogListener.
 */
package com.bravetra.weather.activities;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    final A03_SettingActivity activity;

    CloseDialogListener(A03_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With a null dialog the click has no effect.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
