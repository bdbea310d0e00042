package com.bravetra.weather.anim;

/**
 * Redraws the drawable and posts itself again one frame (16 ms) later, until stop() clears the
 * handler.
 */
final class InvalidateRunnable implements Runnable {
	final AnimatedDrawable drawable;

	InvalidateRunnable(AnimatedDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		drawable.invalidateSelf();
		drawable.handler.postDelayed(this, 16);
	}
}
