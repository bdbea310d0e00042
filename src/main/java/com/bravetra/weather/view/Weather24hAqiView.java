/*
 * Draws a bar chart with one value per hour. updateData reads each entry through the overridable
 * value() and keeps the last two characters of its time as the hour label. onDraw then scales the
 * bars between the smallest and largest value and colours each one through color(). A subclass
 * changes only value() and color() to chart a different quantity with the same layout.
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravetra.weather.activities.FragmentTodayDetail;
import com.bravetra.weather.data.CurrentWeather;

import java.util.ArrayList;
import java.util.List;

/**
 * 24小时空气质量: one bar per hour on its AQI band's colour. The temperature view reuses it with
 * its own value and colour.
 */
public class Weather24hAqiView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Float> values = new ArrayList<>();
	private final List<String> hours = new ArrayList<>();

	public Weather24hAqiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateData(List<CurrentWeather> list) {
		values.clear();
		hours.clear();
		for (CurrentWeather weather : list) {
			try {
				// Text that cannot be parsed as a number is charted as 0 rather than dropped, so
				// values and hours stay aligned index by index.
				values.add(value(weather));
			} catch (NumberFormatException e) {
				values.add(0f);
			}
			String time = weather.getTime();
			// A time ending in "14" gets the label "14". A time that is null or shorter than two
			// characters gets an empty label.
			hours.add(time != null && time.length() >= 2 ? time.substring(time.length() - 2) : "");
		}
		invalidate();
	}

	protected float value(CurrentWeather weather) {
		return Float.parseFloat(weather.getAqi());
	}

	protected int color(float value) {
		return FragmentTodayDetail.aqiColor(value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (values.isEmpty()) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// The scale takes in 0 whenever the first value is not negative, and it always spans at
		// least 1. Values 30, 80, 50 give min 0 and max 80. An all-zero list gives min 0 and max
		// 1, so max - min is never zero below.
		float min = Math.min(0, values.get(0)), max = min + 1;
		for (float v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		float column = getWidth() / (float) values.size(), bottom = getHeight() - 16 * density;
		paint.setTextSize(10 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < values.size(); i++) {
			// The minimum maps to zero height and the maximum to the full height, which is bottom
			// less 16dp of headroom for the value text. A value of 40 on a 0..80 scale fills half.
			float top = bottom - (values.get(i) - min) / (max - min) * (bottom - 16 * density);
			paint.setColor(color(values.get(i)));
			canvas.drawRect(column * i + density, top, column * (i + 1) - density, bottom, paint);
			// Only bars 0, 3, 6, ... get their hour written below and their rounded value above.
			if (i % 3 == 0) {
				paint.setColor(0xFFFFFFFF);
				canvas.drawText(hours.get(i), column * (i + 0.5f), getHeight() - 2 * density, paint);
				canvas.drawText(String.valueOf(Math.round(values.get(i))), column * (i + 0.5f), top - 2 * density, paint);
			}
		}
	}
}
