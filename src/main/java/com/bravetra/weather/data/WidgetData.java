/*
 * Holds the place a home-screen widget is bound to, keyed by widgetId, which stays 0 until set.
 */
package com.bravetra.weather.data;

import java.io.Serializable;

/**
 * 桌面小部件绑定的地点
 */
public class WidgetData implements Serializable {
	private int widgetId;
	private String city;
	private String address;
	private String name;
	private String comment;
	private String lat;
	private String lng;

	public int getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Widget24Provider passes getLat and getLng to Double.parseDouble, so both must hold decimal
	 * numbers; null or any other text throws there.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
