/*
 * Paints a sky background chosen from the time of day relative to sunrise and sunset. At
 * construction it works out a 0–1 fraction for how far the current moment is through the day
 * (sunrise to sunset) or the night (sunset to the next sunrise). From that fraction it picks a
 * background image, an optional overlay with a cross-fade alpha, and a blend layer. draw paints
 * the background and overlay. drawBlend paints the blend layer separately, at an alpha set from
 * outside, so a host can lay it over other content.
 */
package com.bravetra.weather.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bravetra.weather.R;

import java.util.Calendar;

public final class SkyBackgroundDrawable extends Drawable {
    /**
     * Fixed at construction, so a different time of day needs a new instance.
     */
    private Drawable background, blendLayer, overlay;
    /**
     * blendAlpha starts at 0, so drawBlend paints nothing until setBlendAlpha gives it a nonzero
     * value.
     */
    private int blendAlpha, overlayAlpha;

    public SkyBackgroundDrawable(Context context, int[] times) {
        initLayers(context, times);
    }

    private void initLayers(Context context, int[] times) {
        // times must be {sunrise hour, sunrise minute, sunset hour, sunset minute}, as read below.
        if (times == null || times.length != 4) {
            throw new IllegalArgumentException("传入的时间格式不对！");
        }
        // Only hour and minute are replaced, so both instants fall on today's date and carry the
        // current seconds and milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, times[0]);
        calendar.set(Calendar.MINUTE, times[1]);
        long sunrise = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, times[2]);
        calendar.set(Calendar.MINUTE, times[3]);
        long sunset = calendar.getTimeInMillis();
        long current = System.currentTimeMillis();
        float transition;
        boolean isDay;
        // Example: with sunrise 6:00, sunset 18:00 and now 12:00, the day fraction is 6 h / 12 h =
        // 0.5.
        if (current >= sunrise && current < sunset) {
            isDay = true;
            transition = (float) (current - sunrise) / (sunset - sunrise);
        } else {
            isDay = false;
            // The night runs from today's sunset to the next sunrise; with the times above it
            // lasts 6:00 + 24 h − 18:00 = 12 hours. Before sunrise the current time is moved a day
            // forward so it is measured from the previous sunset: at 3:00, (3 + 24 − 18) / 12 =
            // 0.75. After sunset, at 20:00, (20 − 18) / 12 ≈ 0.17.
            long nightPeriod = sunrise + 24L * 60 * 60 * 1000 - sunset;
            if (current < sunrise) {
                transition = (float) (current + (24L * 60 * 60 * 1000) - sunset) / nightPeriod;
            } else {
                transition = (float) (current - sunset) / nightPeriod;
            }
        }
        // items[0] is the overlay alpha and items[1] the background. items[2], when present, is
        // the overlay faded in over the background.
        int[] items = pickLayers(isDay, transition);
        background = ContextCompat.getDrawable(context, items[1]);
        overlay = items.length > 2 ?
                ContextCompat.getDrawable(context, items[2]) : null;
        overlayAlpha = items[0];
        blendLayer = ContextCompat.getDrawable(context, pickBlendLayer(isDay, transition));
    }

    /**
     * The day splits into hold, fade, hold, fade and hold bands, and in each fade band the next
     * image's alpha rises linearly from 0 to 255. The night fades its image in over the first
     * tenth and fades the sunrise image back in over the last tenth. For example, a day fraction
     * of 0.5 falls in 0.45–0.55 and shows bg_2_03 alone with alpha 0.
     */
    private static int[] pickLayers(boolean isDay, float transition) {
        int[] items;
        if (isDay) {
            if (transition < 0.1f) { // 日出过渡
                items = new int[]{
                        0,
                        R.drawable.bg_1_03,
                };
            } else if (transition < 0.45f) { // 日出-日上升
                // Across 0.1–0.45 the overlay alpha goes from 0 to 255; at 0.275 it is (0.175 /
                // 0.35) × 255 = 127.
                items = new int[]{
                        (int) ((transition - 0.1f) / 0.35f * 255),
                        R.drawable.bg_1_03,
                        R.drawable.bg_2_03
                };
            } else if (transition < 0.55f) { // 日上升
                items = new int[]{
                        0,
                        R.drawable.bg_2_03,
                };
            } else if (transition < 0.9f) { // 正午-日落
                items = new int[]{
                        (int) ((transition - 0.55f) / 0.35f * 255),
                        R.drawable.bg_2_03,
                        R.drawable.bg_3_03,
                };
            } else {
                items = new int[]{
                        0,
                        R.drawable.bg_3_03,
                };
            }
        } else {
            if (transition < 0.1f) { // 日落-黄昏
                items = new int[]{
                        (int) (transition / 0.1f * 255),
                        R.drawable.bg_3_03,
                        R.drawable.bg_4_03,
                };
            } else if (transition < 0.9f) { // 黄昏
                items = new int[]{
                        0,
                        R.drawable.bg_4_03,
                };
            } else {
                // At a night fraction of 0.95 the overlay alpha is (0.05 / 0.1) × 255 = 127.
                items = new int[]{
                        (int) ((transition - 0.9f) / 0.1f * 255),
                        R.drawable.bg_4_03,
                        R.drawable.bg_1_03,
                };
            }
        }
        return items;
    }

    /**
     * Uses band edges different from pickLayers: 0.15, 0.4, 0.6 and 0.85 by day, and 0.1 and 0.9
     * by night. So the blend image changes at other points than the background does; a day
     * fraction of 0.5 picks bg_2_bl.
     */
    private static int pickBlendLayer(boolean isDay, float transistion) {
        int blend_layer;
        if (isDay) {
            if (transistion < 0.15f) { // 日出
                blend_layer = R.drawable.bg_1_bl;
            } else if (transistion < 0.4f) { // 日出-日上升
                blend_layer = R.drawable.bg_1_5_bl;
            } else if (transistion < 0.6f) { // 日上升
                blend_layer = R.drawable.bg_2_bl;
            } else if (transistion < 0.85f) { // 正午-日落
                blend_layer = R.drawable.bg_2_5_bl;
            } else {
                blend_layer = R.drawable.bg_3_bl;
            }
        } else {
            if (transistion < 0.1f) { // 日落-黄昏
                blend_layer = R.drawable.bg_3_5_bl;
            } else if (transistion < 0.9f) { // 黄昏
                blend_layer = R.drawable.bg_4_bl;
            } else {    // 子夜-日出
                blend_layer = R.drawable.bg_4_5_bl;
            }
        }
        return blend_layer;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is painted while the bounds are empty, for example before the host has been laid
        // out.
        if (getBounds().width() > 0 && getBounds().height() > 0) {
            background.setBounds(getBounds());
            background.draw(canvas);
            if (overlay != null) {
                overlay.setBounds(getBounds());
                overlay.setAlpha(overlayAlpha);
                overlay.draw(canvas);
            }
        }
    }

    /**
     * WeatherAnimView calls this after its own onDraw, so the blend layer lands on top of the
     * image. It is skipped while blendAlpha is 0.
     */
    public final void drawBlend(Canvas canvas) {
        if (blendAlpha != 0) {
            blendLayer.setAlpha(blendAlpha);
            blendLayer.setBounds(getBounds());
            blendLayer.draw(canvas);
        }
    }

    /**
     * Alpha requests are ignored; the overlay and blend alphas are set only from inside this class
     * and through setBlendAlpha.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    public final void setBlendAlpha(int alpha) {
        this.blendAlpha = alpha;
    }

    public final int getBlendAlpha() {
        return blendAlpha;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
