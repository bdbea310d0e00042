/*
 * Reads a time and a description from JSON; either one is "" when its key is absent.
 */
package com.bravetra.weather.data;

import org.json.JSONObject;

/**
 * 24小时预报的一段摘要
 */
public class PageOneSum {
	private String time;
	private String desc;

	public void fromJson(JSONObject json) {
		time = json.optString("time");
		desc = json.optString("desc");
	}

}
