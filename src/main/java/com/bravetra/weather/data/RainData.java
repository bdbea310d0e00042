/*
 * Missing keys give a minute of 0 and a value of 0; the double value is narrowed to a float.
 */
package com.bravetra.weather.data;

import org.json.JSONObject;

/**
 * 分钟级降水: 从现在起的分钟数和降水强度
 */
public class RainData {
	private int minute;
	private float value;

	public void fromJson(JSONObject json) {
		minute = json.optInt("minute");
		value = (float) json.optDouble("value", 0);
	}

	public int getMinute() {
		return minute;
	}

	public float getValue() {
		return value;
	}
}
