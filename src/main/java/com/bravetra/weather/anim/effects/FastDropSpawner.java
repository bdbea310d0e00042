/*
 * Produces full-height strips of width size at a random x for DropAnimator, each timed for 5000,
 * and asks to be rerun after twice the mode's durations entry, so in mode 5 it spawns every 300
 * against the slow spawner's 150.
 */
package com.bravetra.weather.anim.effects;

import android.graphics.Rect;

import com.bravetra.weather.anim.AnimationItem;
import com.bravetra.weather.anim.AnimationSource;
import com.bravetra.weather.anim.effects.sprite.TimedSprite;

import java.util.Random;

final class FastDropSpawner implements AnimationSource {
    final DropAnimator animator;
    final Random random;
    final Rect bounds;
    final int size;

    FastDropSpawner(DropAnimator animator, Random random, Rect bounds, int size) {
        this.animator = animator;
        this.random = random;
        this.bounds = bounds;
        this.size = size;
    }

    @Override
    public final int getCount() {
        return DropAnimator.durations[animator.mode] * 2;
    }

    @Override
    public final AnimationItem getItem() {
        TimedSprite sprite = new TimedSprite(5000);

        // nextInt needs a positive bound, so bounds must be wider than size.
        int x = random.nextInt(bounds.width() - size);
        sprite.setBounds(x, bounds.top, x+size, bounds.bottom);

        return sprite;
    }
}
