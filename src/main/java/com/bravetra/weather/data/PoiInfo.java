/*
 * Describes one place with every field kept as a string. It is Serializable with no
 * serialVersionUID, so adding or removing fields changes the computed id, and copies serialized
 * earlier then fail to read back.
 */
package com.bravetra.weather.data;

import java.io.Serializable;

/**
 * 一个地点：名称、地址、城市、经纬度（字符串）和备注
 */
public class PoiInfo implements Serializable {
	/**
	 * uid, cityCode, postcode and phonenum have no getters and appear only in toString.
	 */
	private String uid;
	private String name;
	private String address;
	private String lng;
	private String lat;
	private String cityCode;
	private String city;
	private String comment;
	private String postcode;
	private String phonenum;

	public PoiInfo() {
	}

	/**
	 * Takes longitude before latitude; city, comment, postcode and phonenum stay null until their
	 * setters are called.
	 */
	public PoiInfo(String uid, String name, String address, String lng, String lat, String cityCode) {
		this.uid = uid;
		this.name = name;
		this.address = address;
		this.lng = lng;
		this.lat = lat;
		this.cityCode = cityCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	@Override
	public String toString() {
		// Prints latitude before longitude, the reverse of the constructor's order.
		return "PoiInfo{" + uid + ", " + name + ", " + address + ", " + city + ", " + lat + "," + lng
				+ ", " + cityCode + ", " + comment + ", " + postcode + ", " + phonenum + '}';
	}
}
