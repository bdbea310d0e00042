/*
 * When the sliding menu opens, re-runs the scroll calculator's guide-step logic with the current
 * scroll offset.
 */
package com.bravetra.weather.activities;

import android.support.v4.widget.NestedScrollView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class SlidingMenuOpenListener implements SlidingMenu.OnOpenListener {
    final WeatherMainActivity activity;
    final NestedScrollView scrollView;

    SlidingMenuOpenListener(WeatherMainActivity activity, NestedScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void onOpen() {
        // Passes true for showingDetail and discards the returned target, so unlike
        // ScrollChangeListener this never scrolls the view.
        activity.scrollCalculator.resolveGuideStep(activity.slidingMenu.isMenuShowing(), this.scrollView.getScrollY(), true);
    }
}
