/*
 * Supplies the main weather screen's side of AlarmShareHelper's share flow. hideViews hides the
 * app name, the detail forward icon and, when the user chose to, the second address before the
 * screenshot is taken. restoreViews puts them back from state saved by hideViews, so hideViews
 * must run first. Views are found under activity.rootView through ViewHolder.findViewCached. The
 * screenshot comes from captureScreenshot and is saved under Mlog.savePath with a time-based name.
 */
package com.bravetra.weather.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.AlarmShareHelper;
import com.bravetra.weather.util.ViewHolder;

final class WeatherShareCallback implements AlarmShareHelper.AlarmHelperCallback {
    final WeatherMainActivity activity;
    /**
     * Set in hideViews from the preference HideAddressCheckListener writes; restoreViews uses this
     * saved value rather than re-reading it.
     */
    private boolean hideSecondAddress;
    /**
     * Holds the forward icon's visibility before hiding so restoreViews returns it to that exact
     * value, not simply VISIBLE.
     */
    private int savedVisibility;

    WeatherShareCallback(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void hideViews() {
        // Read on every share, so a change in settings takes effect on the next share.
        hideSecondAddress = this.activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("SP_HIDE_SECOND_ADDRESS", false);
        TextView address = (TextView) ViewHolder.findViewCached(activity.rootView, R.id.txt_top_title_address);
        TextView appName = (TextView) ViewHolder.findViewCached(activity.rootView, R.id.appNameTV);
        ImageView forwardIcon = (ImageView) ViewHolder.findViewCached(activity.rootView, R.id.detailViewForwardIcon);

        // The forward icon may be absent from the layout, so it is skipped when not found.
        if (forwardIcon != null) {
            savedVisibility = forwardIcon.getVisibility();
            forwardIcon.setVisibility(View.GONE);
        }
        // The address is hidden only when the user enabled hiding; otherwise it appears in the
        // capture.
        if (hideSecondAddress) {
            address.setVisibility(View.GONE);
        }
        appName.setVisibility(View.GONE);
    }

    @Override
    public final void restoreViews() {
        TextView address = (TextView) ViewHolder.findViewCached(activity.rootView, R.id.txt_top_title_address);
        TextView appName = (TextView) ViewHolder.findViewCached(activity.rootView, R.id.appNameTV);

        // Shows the address again only if hideViews hid it, leaving it as it was otherwise.
        if (hideSecondAddress) {
            address.setVisibility(View.VISIBLE);
        }
        ImageView forwardIcon = (ImageView) ViewHolder.findViewCached(activity.rootView, R.id.detailViewForwardIcon);
        if (forwardIcon != null) {
            // An icon that was INVISIBLE before the share returns to INVISIBLE, not VISIBLE.
            forwardIcon.setVisibility(savedVisibility);
        }
        // The app name is hidden on every share, so it is always made visible again.
        appName.setVisibility(View.VISIBLE);
    }

    @Override
    public final Bitmap captureBitmap() {
        return activity.captureScreenshot();
    }

    @Override
    public final String getSavePath() {
        return Mlog.savePath;
    }

    @Override
    public final String getFileName() {
        // A capture at 1000000 ms is saved as weather1000000.jpg; shares in the same millisecond
        // share a name.
        return "weather" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public final void animateShare() {
        // The menu and settings title buttons both spin while the share runs, each with its own
        // animation instance.
        View weatherRefreshBTN = ViewHolder.findViewCached(activity.rootView, R.id.btn_open_menu);
        View forwardBTN = ViewHolder.findViewCached(activity.rootView, R.id.btn_title_setting);

        weatherRefreshBTN.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.spin_line_loading));
        forwardBTN.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.spin_line_loading));
    }
}
