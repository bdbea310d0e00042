/*
 * Reacts to each scroll of the main NestedScrollView in two ways. While the guide is shown and a
 * weather update has happened, the scroll calculator may snap the view to a target offset. On
 * every scroll, the weather animation view gets the scroll offset shifted by the refresh layout's
 * top padding.
 */
package com.bravetra.weather.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bravetra.weather.anim.WeatherAnimView;

final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    final WeatherMainActivity activity;
    final NestedScrollView scrollView;
    final WeatherAnimView animView;
    final SwipeRefreshLayout refreshLayout;

    ScrollChangeListener(WeatherMainActivity activity, NestedScrollView scrollView, WeatherAnimView animView, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.animView = animView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A lastUpdateTime of -1 skips snapping, so no snap happens before the first update.
        if (activity.scrollCalculator.isGuideShown() && activity.lastUpdateTime != -1L) {
            int targetScroll = activity.scrollCalculator.resolveGuideStep(activity.slidingMenu.isMenuShowing(), scrollY, activity.showingDetail);
            // -1 from resolveGuideStep means no snap target.
            if (targetScroll != -1) {
                this.scrollView.smoothScrollTo(0, targetScroll);
            }
        }
        // Runs on every scroll whatever the guide state; with a top padding of 120 and scrollY 300
        // the animation view gets 420.
        animView.setScrollPosition(refreshLayout.getPaddingTop() + scrollY, false);
    }
}
