/*
 * Shows one full-bounds TimedDrawableSprite built from two images and a start and end time of the
 * day. When layoutSources runs outside that window, it also adds a RainSpawner that scatters small
 * squares above a bottom margin. Both times are fixed in the constructor and the clock is read
 * only in layoutSources, so each layout decides once whether squares appear.
 */
package com.bravetra.weather.anim.effects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bravetra.weather.R;
import com.bravetra.weather.anim.AnimatedDrawable;
import com.bravetra.weather.anim.AnimationItem;
import com.bravetra.weather.anim.AnimationSource;
import com.bravetra.weather.anim.effects.sprite.TimedDrawableSprite;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class SingleTimeWindowAnimator extends AnimatedDrawable {
    // 开始时间
    private long windowStart;
    // 结束时间
    private long windowEnd;

    // 图片资源
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    /**
     * windowTime is startHour, startMinute, endHour, endMinute; the seconds and milliseconds of
     * the construction moment stay in both times, so built at 09:15:42 with 8, 0, 18, 0 the window
     * runs from 08:00:42 to 18:00:42.
     */
    public SingleTimeWindowAnimator(Context context, int[] windowTime) {
        if (windowTime == null || windowTime.length != 4) {
            throw new IllegalArgumentException("传入的时间格式不对！");
        }
        Calendar calendar  = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, windowTime[0]);
        calendar.set(Calendar.MINUTE, windowTime[1]);
        windowStart = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, windowTime[2]);
        calendar.set(Calendar.MINUTE, windowTime[3]);
        windowEnd = calendar.getTimeInMillis();

        dayDrawable = ContextCompat.getDrawable(context, R.drawable.screen_begin);
        nightDrawable = ContextCompat.getDrawable(context, R.drawable.screen_end);
    }

    @Override
    protected void layoutItems(List<AnimationItem> items, Rect drawableBounds) {
        TimedDrawableSprite drawableSprite = new TimedDrawableSprite(dayDrawable, nightDrawable, windowStart,  windowEnd);
        drawableSprite.setBounds(drawableBounds.left, drawableBounds.top, drawableBounds.right, drawableBounds.bottom);
        items.add(drawableSprite);
    }

    @Override
    protected void layoutSources(List<AnimationSource> spawners, Rect drawableBounds) {
        long currentTime = System.currentTimeMillis();
        if (currentTime >= windowEnd || currentTime < windowStart) {
            // Values scale from a 720-wide reference: at width 720 the margin is 416, minSize is 1
            // and maxSize is 8, so square sides run from 1 to 7.
            int bottomPadding = (int) (416 * drawableBounds.width() / 720f);
            int minSize = (int) (0.002f * drawableBounds.width());
            int maxSize = (int) (0.012f * drawableBounds.width());

            spawners.add(new RainSpawner(this, minSize,
                    new Random(), maxSize, drawableBounds, bottomPadding));
        }
    }
}
