/*
 * Click handler for the rain step of the guide overlay. It marks the step seen, hides the three
 * hand markers and the description, detaches itself, hides the overlay and lets the guide drop it
 * if every step is done.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;

final class RainGuideClickListener implements View.OnClickListener {

    final WeatherGuideManager guide;

    RainGuideClickListener(WeatherGuideManager guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_RAIN", true).apply();
        ViewHolder.findViewCached(guide.guideView, R.id.guide_hand1).setVisibility(View.INVISIBLE);
        ViewHolder.findViewCached(guide.guideView, R.id.guide_hand2).setVisibility(View.INVISIBLE);
        ViewHolder.findViewCached(guide.guideView, R.id.guide_hand3).setVisibility(View.INVISIBLE);
        ViewHolder.findViewCached(guide.guideView, R.id.guide_rain_description).setVisibility(View.INVISIBLE);
        guide.guideView.setOnClickListener(null);
        guide.guideView.setVisibility(View.GONE);
        guide.dismissGuideIfDone();
    }
}
