/*
 * Draws one of two pictures over its bounds, chosen by the wall clock rather than by the frame
 * time that draw receives.
 */
package com.bravetra.weather.anim.effects.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.bravetra.weather.anim.AbstractAnimationItem;

/**
 * 昼夜背景: the day picture inside the daily time window, the night picture outside it.
 */
public final class TimedDrawableSprite extends AbstractAnimationItem {
	private final Drawable day, night;
	private final long windowStart, windowEnd;

	public TimedDrawableSprite(Drawable day, Drawable night, long windowStart, long windowEnd) {
		this.day = day;
		this.night = night;
		this.windowStart = windowStart;
		this.windowEnd = windowEnd;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, long currentTime) {
		// The bounds are compared directly with System.currentTimeMillis, so windowStart and
		// windowEnd are epoch instants in milliseconds; the day picture shows from windowStart up
		// to, but not including, windowEnd.
		long now = System.currentTimeMillis();
		Drawable picture = now >= windowStart && now < windowEnd ? day : night;
		// If the chosen picture is null, nothing is drawn for that frame.
		if (picture != null) {
			picture.setBounds(bounds);
			picture.setAlpha((int) (255 * alphaFactor));
			picture.draw(canvas);
		}
	}
}
