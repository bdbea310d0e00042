/*
 * Click handler for the hourly step of the guide overlay. It marks that step seen, hides its
 * marker and text, detaches itself and hides the overlay, then lets the guide drop the overlay if
 * all steps are done.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;

final class HoursGuideClickListener implements View.OnClickListener {

    final WeatherGuideManager guide;

    HoursGuideClickListener(WeatherGuideManager guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_HOURS", true).apply();
        ViewHolder.findViewCached(guide.guideView, R.id.guide_hours_point).setVisibility(View.INVISIBLE);
        ViewHolder.findViewCached(guide.guideView, R.id.guide_hours_description).setVisibility(View.INVISIBLE);
        guide.guideView.setOnClickListener(null);
        guide.guideView.setVisibility(View.GONE);
        guide.dismissGuideIfDone();
    }
}
