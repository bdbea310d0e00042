/*
 * Drives a one-time guide overlay over the main weather screen, with seven seen flags kept in the
 * activity's private preferences. The constructor inflates the overlay only while some flag is
 * unset and posts a measurement that fills contentGap and stepHeight. resolveGuideStep maps a
 * scroll state to the next unseen step, shows it and returns the overlay's scroll offset. Each
 * step's click listener sets its flag and then either shows the next step in its group or hides
 * the overlay and calls dismissGuideIfDone.
 */
package com.bravetra.weather.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ScrollView;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;

/**
 * Controls the first-time guide overlay and click behaviour.
 */
public final class WeatherGuideManager {

    /**
     * Decor view height minus the guide_vc view height, set by measureGuideLayout; -1 means not
     * yet measured.
     */
    private int contentGap = -1;
    /**
     * Height of one home list item in pixels; -1 until measured. The rain step sits at offset
     * stepHeight, and the week, shake and hours steps at stepHeight + contentGap.
     */
    private int stepHeight = -1;
    SharedPreferences prefs;
    View guideView;

    public WeatherGuideManager(WeatherMainActivity activity) {
        prefs = activity.getPreferences(Context.MODE_PRIVATE);
        if (!allGuidesSeen()) {
            inflateGuideView(activity);
        } else {
            guideView = null;
        }
    }

    public final boolean isGuideShown() {
        return guideView != null;
    }

    private boolean allGuidesSeen() {
        return prefs.getBoolean("MAIN_GUIDE_DRAWER", false)
            && prefs.getBoolean("MAIN_GUIDE_SHARE", false)
            && prefs.getBoolean("MAIN_GUIDE_RAIN", false)
            && prefs.getBoolean("MAIN_GUIDE_WEEK", false)
            && prefs.getBoolean("MAIN_GUIDE_HOURS", false)
            && prefs.getBoolean("MAIN_GUIDE_SHAKE", false)
            && prefs.getBoolean("SP_ADD_ADDRESS", false);
    }

    /**
     * Returns the y offset the overlay's scroll view was moved to, or -1 otherwise, including
     * after showing the address step. Example with stepHeight 200 and contentGap 600: drawer and
     * share seen, rain unseen, scrollPosition 300 gives the rain step and 200. With rain also
     * seen, week unseen, scrollPosition 900 and prioritizeAddress false, it gives the week step
     * and 800.
     */
    public final int resolveGuideStep(boolean atTop, int scrollPosition, boolean prioritizeAddress) {
        // Stops before measurement ends or after the guide is dropped, so no show method runs with
        // a null guideView or -1 sizes.
        if (contentGap == -1 || !isGuideShown()) return -1;

        if (atTop) {
            if (!prefs.getBoolean("SP_ADD_ADDRESS", false)) {
                showAddressGuide();
            }
        } else if (prefs.getBoolean("MAIN_GUIDE_DRAWER", false)
            && prefs.getBoolean("MAIN_GUIDE_SHARE", false)
            || scrollPosition < 0) {

            // The list must be scrolled past one item; at exactly stepHeight the rain step is
            // skipped.
            if (!prefs.getBoolean("MAIN_GUIDE_RAIN", false)
                && scrollPosition > stepHeight) {
                showRainGuide();
                return stepHeight;
            }

            // The true branch can only show the hours step, which needs the hours flag unset,
            // scrollPosition at least stepHeight + contentGap and prioritizeAddress true. The else
            // branch shows week or shake.
            if (prefs.getBoolean("MAIN_GUIDE_WEEK", false)
                && prefs.getBoolean("MAIN_GUIDE_SHAKE", false)
                || scrollPosition < stepHeight + contentGap
                || prioritizeAddress) {

                if (!prefs.getBoolean("MAIN_GUIDE_HOURS", false)
                    && scrollPosition >= stepHeight + contentGap
                    && prioritizeAddress) {
                    showHoursGuide();
                    return stepHeight + contentGap;
                }
            } else {
                showWeekGuide();
                return stepHeight + contentGap;
            }

            return -1;
        } else {
            // Reached when drawer or share is unseen and scrollPosition is not negative.
            showDrawerGuide();
            return 0;
        }
        return -1;
    }

    private void showAddressGuide() {
        guideView.setVisibility(View.VISIBLE);
        ViewHolder.findViewCached(guideView, R.id.guide_show_map).setVisibility(View.VISIBLE);
        guideView.setOnClickListener(new AddAddressGuideClickListener(this));
    }

    /**
     * The overlay starts GONE, and measuring is posted so it runs later on the UI thread.
     */
    private void inflateGuideView(WeatherMainActivity activity) {
        guideView = ((ViewStub) activity.findViewById(R.id.guide_stub)).inflate();
        guideView.setVisibility(View.GONE);
        guideView.post(new GuideMeasureRunnable(this, activity));
    }

    final void measureGuideLayout(WeatherMainActivity activity) {
        // Example: a 1920 px decor view and a 1320 px guide_vc view give contentGap 600; line_vc
        // gets 1320, line_t gets 600 and line_vs gets stepHeight.
        int drawerHeight = activity.findViewById(R.id.guide_vc).getHeight();
        int decorHeight = activity.getWindow().getDecorView().getHeight();
        contentGap = decorHeight - drawerHeight;
        setViewHeight(ViewHolder.findViewCached(guideView, R.id.line_vc), drawerHeight);
        setViewHeight(ViewHolder.findViewCached(guideView, R.id.line_t), contentGap);
        stepHeight = (int) activity.getResources().getDimension(R.dimen.home_item_adapter_height);
        setViewHeight(ViewHolder.findViewCached(guideView, R.id.line_vs), stepHeight);
    }

    private static void setViewHeight(View v, int height) {
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = height;
            v.setLayoutParams(lp);
        }
    }

    /**
     * Scrolls the overlay to the top and shows the drawer step, or the share step once the drawer
     * flag is set; with both set it only makes the overlay visible.
     */
    final void showDrawerGuide() {
        guideView.setVisibility(View.VISIBLE);
        ((ScrollView) ViewHolder.findViewCached(guideView, R.id.guide_scroll_view)).scrollTo(0, 0);

        if (!prefs.getBoolean("MAIN_GUIDE_DRAWER", false)) {
            ViewHolder.findViewCached(guideView, R.id.guide_drawer_point).setVisibility(View.VISIBLE);
            ViewHolder.findViewCached(guideView, R.id.guide_drawer_description).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new DrawerGuideClickListener(this));
        } else if (!prefs.getBoolean("MAIN_GUIDE_SHARE", false)) {
            ViewHolder.findViewCached(guideView, R.id.guide_share_point).setVisibility(View.VISIBLE);
            ViewHolder.findViewCached(guideView, R.id.guide_share_description).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new ShareGuideClickListener(this));
        }
    }

    private void showRainGuide() {
        guideView.setVisibility(View.VISIBLE);
        ((ScrollView) ViewHolder.findViewCached(guideView, R.id.guide_scroll_view)).scrollTo(0, stepHeight);
        ViewHolder.findViewCached(guideView, R.id.guide_hand1).setVisibility(View.VISIBLE);
        ViewHolder.findViewCached(guideView, R.id.guide_hand2).setVisibility(View.VISIBLE);
        ViewHolder.findViewCached(guideView, R.id.guide_hand3).setVisibility(View.VISIBLE);
        ViewHolder.findViewCached(guideView, R.id.guide_rain_description).setVisibility(View.VISIBLE);
        guideView.setOnClickListener(new RainGuideClickListener(this));
    }

    /**
     * Same pattern at offset stepHeight + contentGap, with week before shake.
     */
    final void showWeekGuide() {
        guideView.setVisibility(View.VISIBLE);
        ((ScrollView) ViewHolder.findViewCached(guideView, R.id.guide_scroll_view)).scrollTo(0, stepHeight + contentGap);

        if (!prefs.getBoolean("MAIN_GUIDE_WEEK", false)) {
            ViewHolder.findViewCached(guideView, R.id.guide_week_point).setVisibility(View.VISIBLE);
            ViewHolder.findViewCached(guideView, R.id.guide_week_description).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new WeekGuideClickListener(this));
        } else if (!prefs.getBoolean("MAIN_GUIDE_SHAKE", false)) {
            ViewHolder.findViewCached(guideView, R.id.guide_shake_point).setVisibility(View.VISIBLE);
            ViewHolder.findViewCached(guideView, R.id.guide_shake_description).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new ShakeGuideClickListener(this));
        }
    }

    private void showHoursGuide() {
        guideView.setVisibility(View.VISIBLE);
        ((ScrollView) ViewHolder.findViewCached(guideView, R.id.guide_scroll_view)).scrollTo(0, stepHeight + contentGap);

        if (!prefs.getBoolean("MAIN_GUIDE_HOURS", false)) {
            ViewHolder.findViewCached(guideView, R.id.guide_hours_point).setVisibility(View.VISIBLE);
            ViewHolder.findViewCached(guideView, R.id.guide_hours_description).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new HoursGuideClickListener(this));
        }
    }

    /**
     * Once all seven flags are set, guideView becomes null, so isGuideShown turns false and
     * resolveGuideStep returns -1.
     */
    final void dismissGuideIfDone() {
        if (allGuidesSeen()) {
            guideView = null;
        }
    }
}
