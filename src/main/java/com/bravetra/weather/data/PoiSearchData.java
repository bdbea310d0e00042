/*
 * One place search result: five strings with getters only. No setter or constructor fills them, so
 * each stays null unless set reflectively.
 */
package com.bravetra.weather.data;

/**
 * 服务器地点搜索结果的一项（由 Gson 解析）
 */
public class PoiSearchData {
	private String name;
	private String address;
	private String city;
	private String lat;
	private String lng;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
