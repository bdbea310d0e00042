/*
 * Sets up falling strips: each layout adds a slow and a fast drop spawner sized from the bounds
 * width, plus a line spawner in mode 5, and every spawner reads mode to take its gap from
 * durations.
 */
package com.bravetra.weather.anim.effects;

import android.graphics.Rect;

import com.bravetra.weather.anim.AnimatedDrawable;
import com.bravetra.weather.anim.AnimationSource;

import java.util.List;
import java.util.Random;

public final class DropAnimator extends AnimatedDrawable {
    static final int[] durations = { 100, 100, 150, 200, 150, 150 };

    int mode = 2;

    public DropAnimator(int mode) {
        this.mode = mode;
    }

    @Override
    protected void layoutSources(List<AnimationSource> spawners, Rect drawableBounds) {
        // Sizes scale from a 640-wide reference: at width 640 they are 9 and 5, and at 1080
        // slowSize is 15 and fastSize 8.
        int slowSize = (int) (9 * drawableBounds.width() / 640f);
        int fastSize = (int) (5 * drawableBounds.width() / 640f);

        Random r = new Random();
        spawners.add(new SlowDropSpawner(this, r, drawableBounds, slowSize));
        spawners.add(new FastDropSpawner(this, r, drawableBounds, fastSize));

        if (mode == 5) {
            float ratio = drawableBounds.width() / 640.0f;
            spawners.add(new LineSpawner(this, r, drawableBounds, (int) (50 * ratio),
                    (int) (120 * ratio)));
        }
    }
}
