/*
 * Used by DropAnimator only in mode 5, it yields AngledSprite lines set to 90 degrees, each
 * anchored on a one-pixel-wide, full-height column at a random x and sized lineWidth by
 * lineHeight, at the same gap as the slow drops.
 */
package com.bravetra.weather.anim.effects;

import android.graphics.Rect;

import com.bravetra.weather.anim.AnimationItem;
import com.bravetra.weather.anim.AnimationSource;
import com.bravetra.weather.anim.effects.sprite.AngledSprite;

import java.util.Random;

final class LineSpawner implements AnimationSource {
    final DropAnimator animator;
    final Random random;
    final Rect bounds;
    final int lineWidth;
    final int lineHeight;

    LineSpawner(DropAnimator animator, Random random,
                Rect bounds, int lineWidth, int lineHeight) {
        this.animator = animator;
        this.random = random;
        this.bounds = bounds;
        this.lineWidth = lineWidth;
        this.lineHeight = lineHeight;
    }

    @Override
    public final int getCount() {
        return DropAnimator.durations[animator.mode];
    }

    @Override
    public final AnimationItem getItem() {
        AngledSprite sprite = new AngledSprite();


        sprite.setAngle(90);

        // Subtracting 1 keeps the one-pixel anchor inside the width; a width of 1 or less gives
        // nextInt a bound that is not positive, and it throws.
        int x = random.nextInt(bounds.width() - 1);
        sprite.setBounds(x, bounds.top, x + 1, bounds.bottom);
        sprite.setSize(lineWidth, lineHeight);

        return sprite;
    }
}
