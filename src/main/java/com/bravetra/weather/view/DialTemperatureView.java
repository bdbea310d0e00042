/*
 * Felt-temperature dial drawn in orange; e.g. 10 °C maps to (10 + 20) / 60 = 0.5 and shows "10°".
 * The inherited setProgress still uses the AQI scale.
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 体感温度表盘
 */
public class DialTemperatureView extends DialAqiView {

	public DialTemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		color = 0xFFFF8A65;
	}

	/** Felt temperature over -20..40 °C. */
	public void setTemperature(float st, String tip) {
		show((st + 20) / 60f, Math.round(st) + "°", tip);
	}
}
