package com.bravetra.weather.anim.effects.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravetra.weather.anim.AbstractAnimationItem;

/**
 * 雨滴: a drop falling from the top to the bottom of its column in the given time; then it ends.
 */
public final class TimedSprite extends AbstractAnimationItem {
	private final int duration;

	public TimedSprite(int duration) {
		this.duration = duration;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, long currentTime) {
		if (getState() != 1) {
			return;
		}
		float progress = (currentTime - getStartTime()) / (float) duration;
		if (progress >= 1) {
			reset();
			return;
		}
		paint.setColor(0xFFFFFFFF);
		paint.setAlpha((int) (160 * alphaFactor));
		float size = bounds.width();
		// The drop is twice as tall as it is wide and goes from one width above the top to the
		// bottom; width 10, height 100: y runs from top-10 to top+100.
		float y = bounds.top + progress * (bounds.height() + size) - size;
		canvas.drawOval(bounds.left, y, bounds.right, y + size * 2, paint);
	}
}
