/*
 * Reuses the hourly bar chart for temperatures: it parses each entry's temperature instead of its
 * AQI and picks each bar's colour from four bands.
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bravetra.weather.data.CurrentWeather;

/**
 * 24小时体感温度: bars coloured from cold blue to hot orange.
 */
public class Weather24hTempView extends Weather24hAqiView {

	public Weather24hTempView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float value(CurrentWeather weather) {
		return Float.parseFloat(weather.getTemp());
	}

	@Override
	protected int color(float value) {
		// The bands are below 0, 0 to under 15, 15 to under 28, and 28 or more. A value of exactly
		// 15 falls in the third band.
		return value < 0 ? 0xFF4FC3F7 : value < 15 ? 0xFF81C784 : value < 28 ? 0xFFFFB74D : 0xFFFF7043;
	}
}
