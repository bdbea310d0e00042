/*
 * Click handler for the week step of the guide overlay. It marks the step seen and hides its
 * marker and text, then re-runs showWeekGuide, which moves to the shake step if that is unseen.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;

final class WeekGuideClickListener implements View.OnClickListener {

    final WeatherGuideManager guide;

    WeekGuideClickListener(WeatherGuideManager guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_WEEK", true).apply();
        ViewHolder.findViewCached(guide.guideView, R.id.guide_week_point).setVisibility(View.INVISIBLE);
        ViewHolder.findViewCached(guide.guideView, R.id.guide_week_description).setVisibility(View.INVISIBLE);
        guide.showWeekGuide();
    }
}
