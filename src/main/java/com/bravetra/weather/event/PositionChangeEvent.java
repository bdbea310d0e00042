/*
 * Immutable bus message holding a place's coordinates as doubles plus its city and address; the
 * constructor takes latitude first, whereas PoiInfo's takes longitude first.
 */
package com.bravetra.weather.event;

/**
 * 在抽屉里选了另一个地点
 */
public class PositionChangeEvent {
	private final double lat;
	private final double lng;
	private final String city;
	private final String address;

	public PositionChangeEvent(double lat, double lng, String city, String address) {
		this.lat = lat;
		this.lng = lng;
		this.city = city;
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
