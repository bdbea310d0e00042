package com.bravetra.weather.anim.effects.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.bravetra.weather.anim.AbstractAnimationItem;

/**
 * 浮动标签: shows one of four label pictures, starting with the one at its index; every six seconds
 * it fades to the next, and meanwhile it floats up and down by its offset.
 */
public final class FadingSprite extends AbstractAnimationItem {
	private static final int PERIOD = 6000;
	private final Drawable[] pictures;
	private int index;
	private float offset;

	/**
	 * All four pictures must be non-null, because draw uses whichever is due without a check.
	 */
	public FadingSprite(Drawable first, Drawable second, Drawable third, Drawable fourth) {
		pictures = new Drawable[]{first, second, third, fourth};
	}

	/**
	 * Must be 0 or more; a negative index gives a negative array index in draw.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, long currentTime) {
		if (getState() != 1) {
			return;
		}
		long elapsed = currentTime - getStartTime();
		float phase = (elapsed % PERIOD) / (float) PERIOD;
		// Advances one picture per period and wraps after four; index 3 at 7 s shows picture 0.
		Drawable picture = pictures[(int) ((index + elapsed / PERIOD) % pictures.length)];
		// One full up-and-down swing per period; offset is the peak shift in pixels.
		int dy = (int) (offset * Math.sin(2 * Math.PI * phase));
		picture.setBounds(bounds.left, bounds.top + dy, bounds.right, bounds.bottom + dy);
		// Fades in over the first sixth (1 s) and out over the last, so the picture swap at the
		// period edge happens while invisible.
		picture.setAlpha((int) (255 * alphaFactor * Math.min(1, Math.min(phase, 1 - phase) * 6)));
		picture.draw(canvas);
	}
}
