/*
 * Builds slanted streaks: layoutSources adds one StreakSpawner whose spawn band, sprite size and
 * angle scale from a 360-wide reference, and modes 4 and 5 also lay down two full-bounds
 * StreakSprites. mode indexes durations to set the spawn gap, so only 0 to 6 are valid.
 */
package com.bravetra.weather.anim.effects;

import android.graphics.Rect;

import com.bravetra.weather.anim.AnimatedDrawable;
import com.bravetra.weather.anim.AnimationItem;
import com.bravetra.weather.anim.AnimationSource;
import com.bravetra.weather.anim.effects.sprite.StreakSprite;

import java.util.List;
import java.util.Random;

public final class StreakAnimator extends AnimatedDrawable {
    static final int[] durations = { 30, 50, 75, 100, 50, 75, 100 };

    int mode = 1;

    public StreakAnimator(int mode) {
        this.mode = mode;
    }

    @Override
    protected void layoutItems(List<AnimationItem> items, Rect drawableBounds) {
        // Both conditions match the same modes, so StreakSprite 1 is added before StreakSprite 0.
        if(mode == 4 || mode == 5) {
            StreakSprite sprite1 = new StreakSprite(1);
            sprite1.setBounds(drawableBounds.left, drawableBounds.top, drawableBounds.right,
                    drawableBounds.bottom);
            items.add(sprite1);
        }
        if(mode == 4 || mode == 5) {
            StreakSprite sprite = new StreakSprite(0);
            sprite.setBounds(drawableBounds.left, drawableBounds.top, drawableBounds.right,
                    drawableBounds.bottom);
            items.add(sprite);
        }
    }

    @Override
    protected void layoutSources(List<AnimationSource> spawners, Rect drawableBounds) {
        // At width 720 the ratio is 2, giving a spawn band of 400 + 720 = 1120, an angle of 65
        // degrees and 100 by 460 sprites; mode 6 instead uses 90 degrees and a band of just 720.
        float ratio = drawableBounds.width()/ 360f;
        int range = (mode == 6) ? 0 : (int) (200 * ratio);
        double angle = (mode == 6) ? 90 : 65;
        range += drawableBounds.width();
        spawners.add(new StreakSpawner(this, new Random(), range,
                (int) (50*ratio), (int) (230*ratio), angle, drawableBounds));
    }
}
