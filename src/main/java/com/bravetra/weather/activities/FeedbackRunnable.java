/*
 * Task that reads the feedback URL string resource from the setting activity and passes it to the
 * Instabug library call below.
 */
package com.bravetra.weather.activities;

import com.bravetra.weather.R;

final class FeedbackRunnable implements Runnable {
    final A03_SettingActivity activity;

    FeedbackRunnable(A03_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // getString needs the activity as a Context, so this task must run while the activity is
        // alive.
        com.instabug.library.a_2.a().b(activity.getString(R.string.feedback_url));
    }
}
