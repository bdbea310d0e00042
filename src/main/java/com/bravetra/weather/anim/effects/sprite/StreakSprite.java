/*
 * Draws an overlay over the whole bounds on every frame, whatever the state or time: kind 0 fills
 * with translucent black, and any other kind draws white lines sloping down to the left.
 */
package com.bravetra.weather.anim.effects.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravetra.weather.anim.AbstractAnimationItem;

/**
 * 暴雨遮罩: kind 0 darkens the whole bounds, kind 1 lays light slanting lines over them.
 */
public final class StreakSprite extends AbstractAnimationItem {
	private final int kind;

	public StreakSprite(int kind) {
		this.kind = kind;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, long currentTime) {
		if (kind == 0) {
			paint.setColor(0xFF000000);
			paint.setAlpha((int) (60 * alphaFactor));
			canvas.drawRect(bounds, paint);
		} else {
			paint.setColor(0xFFFFFFFF);
			paint.setAlpha((int) (30 * alphaFactor));
			paint.setStrokeWidth(2);
			// Lines are spaced one twelfth of the width apart, but at least 8 px: a width of 1080
			// gives 90, and a width of 60 gives 8.
			int step = Math.max(bounds.width() / 12, 8);
			// Starting points run past the right edge, so lines that slant left still reach the
			// lower right corner.
			for (int x = bounds.left; x < bounds.right + bounds.height(); x += step) {
				canvas.drawLine(x, bounds.top, x - bounds.height() / 2f, bounds.bottom, paint);
			}
		}
	}
}
