/*
 * Supplies what the alarm share helper needs to share the warning screen. It hides and later
 * restores the page dots, captures the screen as a bitmap, gives the save folder and a file name,
 * and animates the confirm and back buttons; savedVisibility carries the dots' state between the
 * hide and restore calls.
 */
package com.bravetra.weather.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.AlarmShareHelper;

final class WarningShareCallback implements AlarmShareHelper.AlarmHelperCallback {

    final WarningActivity warningActivity;
    /**
     * Holds the dots' visibility from before hideViews, so restoreViews puts back exactly what
     * was there.
     */
    int savedVisibility;

    WarningShareCallback(WarningActivity activity) {
        this.warningActivity = activity;
    }

    /**
     * Must be called before restoreViews, or savedVisibility is still 0, which is VISIBLE.
     */
    @Override
    public final void hideViews() {
        savedVisibility = warningActivity.dotsContainer.getVisibility();
        // Only a visible container is hidden; an INVISIBLE or GONE one is left as is and later set
        // back to that same value.
        if (savedVisibility == View.VISIBLE) {
            warningActivity.dotsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void restoreViews() {
        warningActivity.dotsContainer.setVisibility(savedVisibility);
    }

    @Override
    public final Bitmap captureBitmap() {
        return warningActivity.captureScreen();
    }

    @Override
    public final String getSavePath() {
        return Mlog.savePath;
    }

    @Override
    public final String getFileName() {
        // The current time in milliseconds makes each name differ, unless two shares fall in the
        // same millisecond.
        return "weather" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public final void animateShare() {
        // Each button gets its own Animation from a separate loadAnimation call, so the two run
        // independently.
        warningActivity.confirmButton.startAnimation(
            AnimationUtils.loadAnimation(warningActivity, R.anim.left_menu_enter));
        warningActivity.backButton.startAnimation(
            AnimationUtils.loadAnimation(warningActivity, R.anim.left_menu_enter));
    }
}
