package com.bravetra.weather.anim.effects.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravetra.weather.anim.AbstractAnimationItem;

/**
 * 斜线雨: a streak of the given length that starts at the top of its column and moves at the given
 * angle (90° is straight down) until it leaves the bottom; then it ends.
 */
public final class AngledSprite extends AbstractAnimationItem {
	/** Pixels per millisecond. */
	private static final float SPEED = 1.5f;
	private double angle = 90;
	private int width = 1, length = 20;

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public void setSize(int width, int length) {
		this.width = width;
		this.length = length;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, long currentTime) {
		if (getState() != 1) {
			return;
		}
		// Distance along the angle in pixels; e.g. 400 ms after start the head has moved 600 px.
		float travelled = (currentTime - getStartTime()) * SPEED;
		float dx = (float) Math.cos(Math.toRadians(angle)), dy = (float) Math.sin(Math.toRadians(angle));
		// At 90° cos is 0, so the streak falls straight down from bounds.left; below 90° it drifts
		// left, above 90° right.
		float headX = bounds.left - travelled * dx, headY = bounds.top + travelled * dy;
		// Ends only once the tail, length behind the head, is below the bottom, so the whole
		// streak has left.
		if (headY - length * dy > bounds.bottom) {
			reset();
			return;
		}
		paint.setColor(0xFFFFFFFF);
		paint.setAlpha((int) (120 * alphaFactor));
		// Stroke is width / 25, at least 1 px; e.g. width 100 gives 4 px.
		paint.setStrokeWidth(Math.max(1, width / 25f));
		canvas.drawLine(headX, headY, headX + length * dx, headY - length * dy, paint);
	}
}
