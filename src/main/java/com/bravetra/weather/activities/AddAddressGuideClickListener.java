/*
 * Click handler for the address step of the first-run guide overlay. It records the step as seen,
 * detaches itself, hides the map hint and the overlay, then lets the guide drop the overlay once
 * every step is seen.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;

final class AddAddressGuideClickListener implements View.OnClickListener {

    final WeatherGuideManager guide;

    AddAddressGuideClickListener(WeatherGuideManager guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        guide.prefs.edit().putBoolean("SP_ADD_ADDRESS", true).apply();
        guide.guideView.setOnClickListener(null);
        ViewHolder.findViewCached(guide.guideView, R.id.guide_show_map).setVisibility(View.GONE);
        guide.guideView.setVisibility(View.GONE);
        guide.dismissGuideIfDone();
    }
}
