/*
 * Holds one weather reading as strings: fromJson copies thirteen keys from a JSON object, the
 * getters return them, and toString prints them all. Before fromJson runs, every getter returns
 * null.
 */
package com.bravetra.weather.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时天气（也是24小时预报里的一项）
 */
public class CurrentWeather {
	private String temp;
	private String wcn;
	private String aqi;
	private String tip_aqi;
	private String wdirDesc;
	private String wind;
	private String hum;
	private String warn;
	private String wcode;
	private String upTime;
	private String time;
	private String wtxt;
	private String bg;

	/**
	 * Missing keys read as empty strings; only a null object throws.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			throw new JSONException("no weather");
		}
		// optString turns a number into its text, so a temp of 23 becomes "23" and callers must
		// parse it back. A second call overwrites every field, putting "" in place of any key the
		// new object lacks.
		temp = json.optString("temp");
		wcn = json.optString("wcn");
		aqi = json.optString("aqi");
		tip_aqi = json.optString("tip_aqi");
		wdirDesc = json.optString("wdirDesc");
		wind = json.optString("wind");
		hum = json.optString("hum");
		warn = json.optString("warn");
		wcode = json.optString("wcode");
		upTime = json.optString("upTime");
		time = json.optString("time");
		wtxt = json.optString("wtxt");
		bg = json.optString("bg");
	}

	public String getTemp() {
		return temp;
	}

	public String getWcn() {
		return wcn;
	}

	public String getAqi() {
		return aqi;
	}

	public String getTip_aqi() {
		return tip_aqi;
	}

	public String getWdirDesc() {
		return wdirDesc;
	}

	public String getWind() {
		return wind;
	}

	public String getHum() {
		return hum;
	}

	public String getWarn() {
		return warn;
	}

	public String getWcode() {
		return wcode;
	}

	public String getUpTime() {
		return upTime;
	}

	public String getTime() {
		return time;
	}

	public String getWtxt() {
		return wtxt;
	}

	public String getBg() {
		return bg;
	}

	@Override
	public String toString() {
		// Fields that are still null print as "null".
		return "CurrentWeather{temp=" + temp + ", wcn=" + wcn + ", aqi=" + aqi + ", tip_aqi=" + tip_aqi
				+ ", wdirDesc=" + wdirDesc + ", wind=" + wind + ", hum=" + hum + ", warn=" + warn
				+ ", wcode=" + wcode + ", upTime=" + upTime + ", time=" + time + ", wtxt=" + wtxt + ", bg=" + bg + '}';
	}
}
