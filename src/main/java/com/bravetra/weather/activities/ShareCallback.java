/*
 * Supplies the share activity's side of AlarmShareHelper's share flow. No views are hidden around
 * the capture. The image comes from captureImage and is written under Mlog.savePath as "weather"
 * plus the current milliseconds plus ".jpg". The two toolbar buttons spin while the share is under
 * way.
 */
package com.bravetra.weather.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.AlarmShareHelper;

final class ShareCallback implements AlarmShareHelper.AlarmHelperCallback {
    final A01_ShareActivity activity;

    ShareCallback(A01_ShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing needs hiding on this screen before capture, so this and restoreViews do nothing.
     */
    @Override
    public final void hideViews() {
        // no op
    }

    @Override
    public final void restoreViews() {
        // no op
    }

    @Override
    public final Bitmap captureBitmap() {
        return activity.captureImage();
    }

    @Override
    public final String getSavePath() {
        return Mlog.savePath;
    }

    @Override
    public final String getFileName() {
        // A capture at 1000000 ms is saved as weather1000000.jpg; names repeat within the same
        // millisecond.
        return "weather" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public final void animateShare() {
        // Each button gets its own loaded Animation instance so the two run independently.
        View refreshButton = activity.findViewById(R.id.backButton);
        View forwardButton = activity.findViewById(R.id.doneButton);
        refreshButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.spin_line_loading));
        forwardButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.spin_line_loading));
    }
}
