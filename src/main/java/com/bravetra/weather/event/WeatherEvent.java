/*
 * Immutable message holding a position as doubles; the constructor takes latitude before
 * longitude.
 */
package com.bravetra.weather.event;

/**
 * 加载某个位置的天气
 */
public class WeatherEvent {
	private final double lat;
	private final double lng;

	public WeatherEvent(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
