/*
 * Creates one AngledSprite per call at the fixed size and angle chosen by StreakAnimator, anchored
 * on a one-pixel-wide, full-height column at a random x from 0 to spawnRange - 1. The rerun gap is
 * StreakAnimator.durations at the animator's mode.
 */
package com.bravetra.weather.anim.effects;

import android.graphics.Rect;

import com.bravetra.weather.anim.AnimationItem;
import com.bravetra.weather.anim.AnimationSource;
import com.bravetra.weather.anim.effects.sprite.AngledSprite;

import java.util.Random;

final class StreakSpawner implements AnimationSource {
    final StreakAnimator animator;
    final Random random;
    final int spawnRange;
    final int spriteWidth;
    final int spriteHeight;
    final double angle;
    final Rect bounds;

    StreakSpawner(StreakAnimator animator, Random random, int spawnRange, int spriteWidth, int spriteHeight, double angle, Rect bounds) {
        this.animator = animator;
        this.random = random;
        this.spawnRange = spawnRange;
        this.spriteWidth = spriteWidth;
        this.spriteHeight = spriteHeight;
        this.angle = angle;
        this.bounds = bounds;
    }

    @Override
    public final int getCount() {
        return StreakAnimator.durations[animator.mode];
    }

    @Override
    public final AnimationItem getItem() {
        AngledSprite sprite = new AngledSprite();

        // spawnRange can exceed the bounds width, so anchors may start right of the drawable; with
        // a band of 1120 on a 720-wide drawable, more than a third of them do.
        int x = random.nextInt(spawnRange);

        sprite.setSize(spriteWidth, spriteHeight);
        sprite.setAngle(angle);
        sprite.setBounds(x, bounds.top, x + 1, bounds.bottom);

        return sprite;
    }
}
