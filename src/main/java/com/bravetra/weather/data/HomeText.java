/*
 * Holds one line read from a JSON object's "text" key; getString throws JSONException when that
 * key is missing.
 */
package com.bravetra.weather.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的一行提示文字
 */
public class HomeText {
	private String text;

	public void fromJson(JSONObject json) throws JSONException {
		text = json.getString("text");
	}

	public String getText() {
		return text;
	}
}
