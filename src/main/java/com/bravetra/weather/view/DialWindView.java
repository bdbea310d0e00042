package com.bravetra.weather.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 风力表盘
 */
public class DialWindView extends DialAqiView {

	public DialWindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		color = 0xFF81C784;
	}

	/** Wind speed over 0..17 m/s (force 8); the direction is told by the tip. */
	public void setProgress(float wdir, float ws, String tip) {
		// 8.5 m/s fills half the arc; the label keeps the float text, "8.5m/s".
		show(ws / 17f, ws + "m/s", tip);
	}
}
