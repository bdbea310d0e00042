/*
 * Keeps the warning screen's page dots in step with the pager by redrawing every dot on each page
 * change.
 */
package com.bravetra.weather.activities;

import android.support.v4.view.ViewPager;

import com.bravetra.weather.R;

final class WarningPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final WarningActivity warningActivity;

    WarningPageChangeListener(WarningActivity activity) {
        this.warningActivity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // Dot i stands for page i: with three dots and page 1 selected, only the middle dot gets
        // the selected drawable.
        for (int i = 0; i < warningActivity.dotsContainer.getChildCount(); i++) {
            warningActivity.dotsContainer.getChildAt(i)
                .setBackgroundResource(i == position ? R.drawable.main_bottom_dots_selected : R.drawable.main_bottom_dots);
        }
    }
}
