/*
 * Holds one hour's readings with getters only. Float fields stay 0 and string fields stay null
 * when unfilled, so an aqi of 0 cannot be told apart from a missing one.
 */
package com.bravetra.weather.data;

/**
 * 一个小时的数据（由 Gson 解析）；time 为 yyyyMMddHH
 */
public class W_24h {
	private String time;
	private float aqi;
	private String tip_aqi;
	private float hum;
	private String tip_hum;
	/**
	 * wdir and ws are returned as raw floats, with no conversion done here.
	 */
	private float wdir;
	private float ws;
	private String tip_wind;
	private float st;
	private String tip_st;

	public String getTime() {
		return time;
	}

	public float getAqi() {
		return aqi;
	}

	public String getTip_aqi() {
		return tip_aqi;
	}

	public float getHum() {
		return hum;
	}

	public String getTip_hum() {
		return tip_hum;
	}

	public float getWdir() {
		return wdir;
	}

	public float getWs() {
		return ws;
	}

	public String getTip_wind() {
		return tip_wind;
	}

	public float getSt() {
		return st;
	}

	public String getTip_st() {
		return tip_st;
	}
}
