/*
 * Scatters small squares for SingleTimeWindowAnimator: each getItem picks a side from minSize to
 * maxSize - 1, a random x that keeps the square inside the bounds and a y that keeps it above
 * bottomMargin, and the spawner asks to be rerun every 700.
 */
package com.bravetra.weather.anim.effects;

import android.graphics.Rect;

import com.bravetra.weather.anim.AnimationItem;
import com.bravetra.weather.anim.AnimationSource;
import com.bravetra.weather.anim.effects.sprite.BoxSprite;

import java.util.Random;

final class RainSpawner implements AnimationSource {
    final SingleTimeWindowAnimator animator;
    final int minSize;
    final Random random;
    final int maxSize;
    final Rect bounds;
    final int bottomMargin;

    RainSpawner(SingleTimeWindowAnimator animator, int minSize,
                Random random, int maxSize,
                Rect bounds, int bottomMargin) {
        this.minSize = minSize;
        this.random = random;
        this.maxSize = maxSize;
        this.bounds = bounds;
        this.bottomMargin = bottomMargin;
        this.animator = animator;
    }

    @Override
    public final int getCount() {
        return 700;
    }

    @Override
    public final AnimationItem getItem() {
        BoxSprite sprite = new BoxSprite();

        // maxSize must exceed minSize or nextInt throws; with the sizes computed for width 720,
        // minSize 1 and maxSize 8, the side w falls between 1 and 7.
        int w = minSize + random.nextInt(maxSize - minSize);
        int x = bounds.left + random.nextInt(bounds.width() - w);
        // Keeps each square above the margin; bounds too short for that place it at the top.
        int y = bounds.top
                + random.nextInt(Math.max(1, bounds.height() - bottomMargin - w));
        sprite.setBounds(x, y, x+w, y+w);

        return sprite ;
    }
}
