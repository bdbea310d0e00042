/*
 * Lays out three FadingSprite labels that share four images, at positions scaled from a 360-wide
 * reference. In modes 0 and 1 it also adds a full-bounds TimedDrawableSprite between the first and
 * second label, plus squares from a SnowSpawner when layoutSources runs outside a start and end
 * time of the day. Mode 2 loads no day/night images, uses shifted label positions and never spawns
 * squares. The window is fixed at construction, and the clock is read only in layoutSources.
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
import com.bravetra.weather.anim.effects.sprite.FadingSprite;
import com.bravetra.weather.anim.effects.sprite.TimedDrawableSprite;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class TimeWindowAnimator extends AnimatedDrawable {
    // 开始时间
    private long windowStart;
    // 结束时间
    private long windowEnd;

    // 图片资源
    private Drawable firstDrawable;
    private Drawable secondDrawable;
    private Drawable thirdDrawable;
    private Drawable fourthDrawable;
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    /**
     * Selects between the two label layouts and gates the day/night images and the squares; the
     * factory passes 0 or 2, and 1 behaves like 0.
     */
    private int mode;

    public TimeWindowAnimator(Context context, int mode, int[] windowTime) {
        // windowTime holds startHour, startMinute, endHour, endMinute; the seconds and
        // milliseconds of the construction moment carry into both times.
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

        firstDrawable = context.getResources().getDrawable(R.drawable.cold);
        secondDrawable = context.getResources().getDrawable(R.drawable.rain);
        thirdDrawable = context.getResources().getDrawable(R.drawable.wind);
        fourthDrawable = context.getResources().getDrawable(R.drawable.heatstroke);
        this.mode = mode;
        // In mode 2 dayDrawable and nightDrawable stay null, which matches layoutItems building
        // the TimedDrawableSprite only in its mode 0 and 1 branch.
        if (this.mode != 2) {
            dayDrawable = ContextCompat.getDrawable(context, R.drawable.screen_begin);
            nightDrawable = ContextCompat.getDrawable(context, R.drawable.screen_end);
        }
    }

    @Override
    protected void layoutItems(List<AnimationItem> items, Rect drawableBounds) {
        // At width 720 (ratio 2) this branch places the labels at (100,184)-(448,248) with offset
        // 40, (342,256)-(666,336) with offset 60 and (24,342)-(592,462) with offset 80.
        if(mode ==0 || mode ==1) {
            float ratio = drawableBounds.width()/ 360f;
            //第一个标签图
            int offsetx=(int)(50*ratio);
            int offsety=(int)(92*ratio);
            FadingSprite pic = new FadingSprite(firstDrawable, secondDrawable, thirdDrawable, fourthDrawable);
            pic.setIndex(0);
            pic.setBounds(offsetx, offsety, offsetx+(int)(174*ratio), offsety+(int)(32*ratio));
            pic.setOffset(20 * ratio);
            items.add(pic);

            TimedDrawableSprite drawableSprite = new TimedDrawableSprite(dayDrawable, nightDrawable, windowStart,  windowEnd);
            drawableSprite.setBounds(drawableBounds.left, drawableBounds.top, drawableBounds.right, drawableBounds.bottom);
            items.add(drawableSprite);

            //第二个标签图
            offsetx=(int)(171*ratio);
            offsety=(int)(128*ratio);
            FadingSprite pic2 = new FadingSprite(firstDrawable, secondDrawable, thirdDrawable, fourthDrawable);
            pic2.setIndex(1);
            pic2.setBounds(offsetx, offsety, offsetx+(int)(162*ratio), offsety+(int)(40*ratio));
            pic2.setOffset(30 * ratio);
            items.add(pic2);

            offsetx=(int)(12*ratio);
            offsety=(int)(171*ratio);
            FadingSprite pic3 = new FadingSprite(firstDrawable, secondDrawable, thirdDrawable, fourthDrawable);
            pic3.setIndex(2);
            pic3.setOffset(40 * ratio);
            pic3.setBounds(offsetx, offsety, offsetx+(int)(284*ratio), offsety+(int)(60*ratio));
            items.add(pic3);
        }else {
            // The other layout moves the labels up and left: at width 720 they land at
            // (60,140)-(408,204), (292,216)-(616,296) and (-20,338)-(660,458), the third starting
            // left of x = 0 because its offset is negative.
            float ratio = drawableBounds.width()/ 360f;
            //第一个标签图
            int offsetx=(int)(30*ratio);
            int offsety=(int)(70*ratio);
            FadingSprite pic = new FadingSprite(firstDrawable, secondDrawable, thirdDrawable, fourthDrawable);
            pic.setIndex(0);
            pic.setBounds(offsetx, offsety, offsetx+(int)(174*ratio), offsety+(int)(32*ratio));
            pic.setOffset(20 * ratio);
            items.add(pic);

            //第二个标签图
            offsetx=(int)(146*ratio);
            offsety=(int)(108*ratio);
            FadingSprite pic2 = new FadingSprite(firstDrawable, secondDrawable, thirdDrawable, fourthDrawable);
            pic2.setIndex(1);
            pic2.setBounds(offsetx, offsety, offsetx+(int)(162*ratio), offsety+(int)(40*ratio));
            pic2.setOffset(30 * ratio);
            items.add(pic2);

            offsetx=(int)(-10*ratio);
            offsety=(int)(169*ratio);
            FadingSprite pic3 = new FadingSprite(firstDrawable, secondDrawable, thirdDrawable, fourthDrawable);
            pic3.setIndex(2);
            pic3.setOffset(40 * ratio);
            pic3.setBounds(offsetx, offsety, offsetx+(int)(340*ratio), offsety+(int)(60*ratio));
            items.add(pic3);
        }
    }

    @Override
    protected void layoutSources(List<AnimationSource> spawners, Rect drawableBounds) {
        long currentTime = System.currentTimeMillis();
        // Squares need both a mode other than 2 and the current time before windowStart or at or
        // after windowEnd; at width 720 the margin is 416 and square sides run from 1 to 7.
        if (mode != 2 && (currentTime >= windowEnd || currentTime < windowStart)) {
            int bottomPadding = (int) (416 * drawableBounds.width() / 720f);
            int minSize = (int) (0.002f * drawableBounds.width());
            int maxSize = (int) (0.012f * drawableBounds.width());

            spawners.add(new SnowSpawner(this, minSize,
                    new Random(), maxSize, drawableBounds, bottomPadding));
        }
    }
}
