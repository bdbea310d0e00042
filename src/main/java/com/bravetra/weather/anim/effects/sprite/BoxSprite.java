package com.bravetra.weather.anim.effects.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravetra.weather.anim.AbstractAnimationItem;

/**
 * 小方块（雪花或星点）: fades in and out where it is placed over two seconds; then it ends.
 */
public final class BoxSprite extends AbstractAnimationItem {
	private static final int LIFE = 2000;

	@Override
	public void draw(Canvas canvas, Paint paint, long currentTime) {
		if (getState() != 1) {
			return;
		}
		// After 2000 ms progress reaches 1 and the sprite resets instead of drawing.
		float progress = (currentTime - getStartTime()) / (float) LIFE;
		if (progress >= 1) {
			reset();
			return;
		}
		paint.setColor(0xFFFFFFFF);
		// sin(π·progress) rises from 0 to full at 1 s and back to 0; progress 0.25 gives about
		// 71%.
		paint.setAlpha((int) (255 * alphaFactor * Math.sin(Math.PI * progress)));
		canvas.drawRect(bounds, paint);
	}
}
