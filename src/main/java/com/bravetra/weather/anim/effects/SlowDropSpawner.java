/*
 * Produces full-height strips of width size at a random x for DropAnimator, each timed for 3000,
 * and asks to be rerun after the durations entry for the animator's mode, so mode 3 gives one
 * every 200.
 */
package com.bravetra.weather.anim.effects;

import android.graphics.Rect;

import com.bravetra.weather.anim.AnimationItem;
import com.bravetra.weather.anim.AnimationSource;
import com.bravetra.weather.anim.effects.sprite.TimedSprite;

import java.util.Random;

final class SlowDropSpawner implements AnimationSource {
    final DropAnimator animator;
    final Random random;
    final Rect bounds;
    final int size;

    SlowDropSpawner(DropAnimator animator, Random random, Rect bounds, int size) {
        this.animator = animator;
        this.random = random;
        this.bounds = bounds;
        this.size = size;
    }

    @Override
    public final int getCount() {
        return DropAnimator.durations[animator.mode];
    }

    @Override
    public final AnimationItem getItem() {
        TimedSprite sprite = new TimedSprite(3000);

        // bounds must be wider than size, since nextInt rejects a bound of zero or less.
        int x = random.nextInt(bounds.width() - size);
        sprite.setBounds(x, bounds.top, x+size, bounds.bottom);
        return sprite;
    }
}
