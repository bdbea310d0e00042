/*
 * Builds a single FullScreenSprite stretched over the whole drawable bounds and adds it to the
 * item list on each layout; only layoutItems is overridden, so this class adds no spawners of its
 * own.
 */
package com.bravetra.weather.anim.effects;

import android.graphics.Rect;

import com.bravetra.weather.anim.AnimatedDrawable;
import com.bravetra.weather.anim.AnimationItem;
import com.bravetra.weather.anim.effects.sprite.FullScreenSprite;

import java.util.List;

public final class FullScreenAnimator extends AnimatedDrawable {
    @Override
    protected void layoutItems(List<AnimationItem> items, Rect drawableBounds) {
        FullScreenSprite fullScreenSprite = new FullScreenSprite();
        fullScreenSprite.setBounds(drawableBounds.left, drawableBounds.top, drawableBounds.right,
                drawableBounds.bottom);
        items.add(fullScreenSprite);
    }
}
