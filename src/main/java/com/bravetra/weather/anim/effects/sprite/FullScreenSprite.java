/*
 * Paints a grey veil over its bounds on every frame, whatever the state or time.
 */
package com.bravetra.weather.anim.effects.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravetra.weather.anim.AbstractAnimationItem;

/**
 * 雾霾遮罩: a grey veil over the whole bounds.
 */
public final class FullScreenSprite extends AbstractAnimationItem {

	@Override
	public void draw(Canvas canvas, Paint paint, long currentTime) {
		paint.setColor(0xFFB0B0A8);
		// Must follow setColor, which sets full opacity; an alphaFactor of 0.5 gives alpha 55.
		paint.setAlpha((int) (110 * alphaFactor));
		canvas.drawRect(bounds, paint);
	}
}
