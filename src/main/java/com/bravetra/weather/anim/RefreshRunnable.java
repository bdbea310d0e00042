/*
 * Every five minutes (5 × 60 × 1000 ms), reloads the view's weather and reapplies its scroll,
 * skipping the reload while either coordinate is 0. It always reposts itself.
 */
package com.bravetra.weather.anim;

final class RefreshRunnable implements Runnable {
	final WeatherAnimView view;

	RefreshRunnable(WeatherAnimView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.latitude != 0 && view.longitude != 0) {
			view.loadWeather(view.latitude, view.longitude, view.mode);
			view.setScrollPosition(view.scrollY, true);
		}
		view.postDelayed(this, 5 * 60 * 1000);
	}
}
