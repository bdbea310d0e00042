/*
 * Humidity dial drawn in light blue; e.g. 65 fills 0.65 of the arc and shows "65%".
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 湿度表盘
 */
public class DialHumidityView extends DialAqiView {

	public DialHumidityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		color = 0xFF4FC3F7;
	}

	/** Relative humidity over 0..100 %. */
	@Override
	public void setProgress(float hum, String tip) {
		show(hum / 100f, (int) hum + "%", tip);
	}
}
