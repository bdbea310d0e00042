/*
 * ImageView that shows an animated weather drawable over a SkyBackgroundDrawable and keeps both in
 * step with location, time and scroll. loadWeather stores the coordinates and mode, works out
 * sunrise and sunset, announces them with a DayTimeEvent, and replaces both the drawable and the
 * background. RefreshRunnable repeats loadWeather every five minutes while the view is attached.
 * Animation starts on attach and stops on detach. setScrollPosition maps the scroll offset to the
 * background's blend alpha, which onDraw paints over the image.
 */
package com.bravetra.weather.anim;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.common.DateUtils;
import com.bravetra.weather.event.DayTimeEvent;

public class WeatherAnimView extends ImageView {
    /**
     * Package-private so RefreshRunnable can reload; it treats a 0 in either coordinate as not
     * loaded.
     */
    double latitude;
    double longitude;
    private int minScroll, maxScroll;
    int scrollY;
    int mode;
    private Runnable refreshTask = new RefreshRunnable(this);

    public WeatherAnimView(Context context) {
        super(context);
    }

    public WeatherAnimView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public WeatherAnimView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WeatherAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable old = getDrawable();
        // Setting the same drawable again does nothing, so a running animation is not restarted.
        // An outgoing animated drawable is stopped so its handler tasks end.
        if (old == null || !old.equals(drawable)) {
            if (old != null) {
                if (old instanceof AnimatedDrawable) {
                    ((AnimatedDrawable) old).stop();
                }
            }
            super.setImageDrawable(drawable);
            if (drawable != null) {
                if (drawable instanceof AnimatedDrawable) {
                    // A view that is not shown leaves the new animation stopped;
                    // onAttachedToWindow starts whatever drawable is set at that point.
                    if (isShown()) {
                        ((AnimatedDrawable) drawable).start();
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (drawable instanceof AnimatedDrawable) {
                ((AnimatedDrawable) drawable).start();
            }
        }
        recalcBounds();
        // Posting the refresh task makes a first reload run soon after attach and then every five
        // minutes; onDetachedFromWindow removes it.
        post(refreshTask);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        recalcBounds();
    }

    private void recalcBounds() {
        int screenH = getContext().getResources().getDisplayMetrics().heightPixels;
        // The blend fade runs from minus the top padding to the screen height; for example, a
        // padding of 100 on a 1920 px screen gives −100 to 1920.
        minScroll = -getPaddingTop();
        maxScroll = screenH - getPaddingTop();
        maxScroll = screenH;
        // Reapplies the stored scroll so the new range reaches the background at once.
        setScrollPosition(scrollY, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (drawable instanceof AnimatedDrawable) {
                ((AnimatedDrawable) drawable).stop();
            }
        }
        removeCallbacks(refreshTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ImageView paints the image here, after the background has been drawn, so the blend layer
        // drawn next lands above both.
        super.onDraw(canvas);
        if (getBackground() != null) {
            if (getBackground() instanceof SkyBackgroundDrawable) {
                ((SkyBackgroundDrawable) getBackground()).drawBlend(canvas);
            }
        }
    }

    public final void loadWeather(double latitude, double longitude, int mode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.mode = mode;
        int[] start = DateUtils.getTimes(latitude, longitude, true);
        int[] end = DateUtils.getTimes(latitude, longitude, false);
        final int[] times = new int[]{start[0], start[1], end[0], end[1]};
        Mlog.getBus().post(new DayTimeEvent(times));
        setImageDrawable(AnimatorFactory.create(getContext(), mode, times));
        setBackgroundDrawable(new SkyBackgroundDrawable(getContext(), times));
        // The new background starts with blend alpha 0, so reapplying the stored scroll gives it
        // the right value straight away.
        setScrollPosition(scrollY, true);
    }

    /**
     * Blend alpha from the last computation, in the range 0–255; it starts at 0.
     */
    private int alpha = 0;

    /**
     * Maps scrollY linearly onto 0–255 between minScroll and maxScroll and clamps values outside
     * that range. With −100 and 1920, a scrollY of 910 gives 255 × 1010 / 2020 = 127. The division
     * runs only when minScroll < scrollY < maxScroll, so its divisor is never zero.
     */
    public final void setScrollPosition(int scrollY, boolean immediate) {
        this.scrollY = scrollY;
        int alpha = this.alpha;
        if (scrollY <= minScroll) this.alpha = 0;
        else if (scrollY < maxScroll)
            this.alpha = (int) (255f * (scrollY - minScroll) / (maxScroll - minScroll));
        else this.alpha = 255;
        // The background is updated only when the value has changed or immediate is true.
        if (immediate || this.alpha != alpha) {
            if (getBackground() != null) {
                if (getBackground() instanceof SkyBackgroundDrawable) {
                    ((SkyBackgroundDrawable) getBackground()).setBlendAlpha(this.alpha);
                }
            }
        }
    }
}
