/*
 * Click handler for the share step of the guide overlay. It marks that step seen, hides its marker
 * and text, detaches itself and hides the overlay, then lets the guide drop the overlay if all
 * steps are done.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;

final class ShareGuideClickListener implements View.OnClickListener {

    final WeatherGuideManager guide;

    ShareGuideClickListener(WeatherGuideManager guide) {
        this.guide = guide;
    }

    @Override
    public final void onClick(View v) {
        guide.prefs.edit().putBoolean("MAIN_GUIDE_SHARE", true).apply();
        ViewHolder.findViewCached(guide.guideView, R.id.guide_share_point).setVisibility(View.INVISIBLE);
        ViewHolder.findViewCached(guide.guideView, R.id.guide_share_description).setVisibility(View.INVISIBLE);
        guide.guideView.setOnClickListener(null);
        guide.guideView.setVisibility(View.GONE);
        guide.dismissGuideIfDone();
    }
}
