/*
 * Click handler for the drawer step of the guide overlay. It marks the step seen and hides its
 * marker and text, then asks the guide to show the next step.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;

final class DrawerGuideClickListener implements View.OnClickListener {

    final WeatherGuideManager guide;

    DrawerGuideClickListener(WeatherGuideManager guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_DRAWER", true).apply();
        ViewHolder.findViewCached(guide.guideView, R.id.guide_drawer_point).setVisibility(View.INVISIBLE);
        ViewHolder.findViewCached(guide.guideView, R.id.guide_drawer_description).setVisibility(View.INVISIBLE);
        // apply() updates the in-memory preferences at once, so showDrawerGuide already reads the
        // drawer flag as set and moves to the share step if that is unseen.
        guide.showDrawerGuide();
    }
}
