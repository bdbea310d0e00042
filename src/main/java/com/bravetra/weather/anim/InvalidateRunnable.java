package com.bravetra.weather.anim;

/**
 * Redraws the drawable and posts itself again, so it runs once per message loop until stop()
 * clears the handler.
 */
final class InvalidateRunnable implements Runnable {
	final AnimatedDrawable drawable;

	InvalidateRunnable(AnimatedDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		drawable.invalidateSelf();
		drawable.handler.post(this);
	}
}
