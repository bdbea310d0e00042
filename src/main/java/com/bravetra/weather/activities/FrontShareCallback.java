/*
 * Supplies the front activity's side of the shared share flow in AlarmShareHelper. No views are
 * hidden or restored around the capture. The image comes from captureShareImage and is saved under
 * Mlog.savePath with a time-based file name. The share button spins while the share runs.
 */
package com.bravetra.weather.activities;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.AlarmShareHelper;

final class FrontShareCallback implements AlarmShareHelper.AlarmHelperCallback {
    final A01_FrontActivity activity;

    FrontShareCallback(A01_FrontActivity activity) {
        this.activity = activity;
    }

    /**
     * The front screen's captured image needs no views hidden, unlike WeatherShareCallback.
     */
    @Override
    public final void hideViews() {
        // no-op
    }

    @Override
    public final void restoreViews() {
        // no-op
    }

    @Override
    public final Bitmap captureBitmap() {
        return activity.captureShareImage();
    }

    @Override
    public final String getSavePath() {
        return Mlog.savePath;
    }

    @Override
    public final String getFileName() {
        // Names the file from the current millisecond, e.g. 1000000 ms gives weather1000000.jpg;
        // two shares in the same millisecond get the same name.
        return "weather" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public final void animateShare() {
        // Starts the spin_line_loading animation on the share button only.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.spin_line_loading);
        activity.shareButton.startAnimation(animation);
    }
}
