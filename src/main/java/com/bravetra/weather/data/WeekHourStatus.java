/*
 * Wraps the list of hourly W_24h entries; the field is null until filled.
 */
package com.bravetra.weather.data;

import java.util.List;

/**
 * 一周的逐小时数据（由 Gson 解析），从昨天0点开始
 */
public class WeekHourStatus {
	private List<W_24h> W_24h;

	public List<W_24h> getW_24h() {
		return W_24h;
	}
}
