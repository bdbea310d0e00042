/*
 * Plots each day's high and low as two polylines across seven equal columns, joining each day's
 * points to the previous day's and labelling both in degrees. setData keeps the list it is given
 * and redraws. The days field is readable by subclasses, which draw from the same list in their
 * own way.
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravetra.weather.data.WeekWeatherData;

import java.util.List;

/**
 * 一周气温曲线: highs and lows of each day, one column per day.
 */
public class WeekTempView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected List<WeekWeatherData> days;

	public WeekTempView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<WeekWeatherData> days) {
		this.days = days;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (days == null || days.isEmpty()) {
			return;
		}
		// The vertical scale runs from the lowest low to the highest high across all the days.
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (WeekWeatherData day : days) {
			min = Math.min(min, day.getTmin());
			max = Math.max(max, day.getTmax());
		}
		float density = getResources().getDisplayMetrics().density;
		// Range is at least 1, so a week where every high and low is equal does not divide by
		// zero. pad leaves 20dp free at the top and bottom.
		float column = getWidth() / 7f, pad = 20 * density, range = Math.max(max - min, 1);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(2 * density);
		for (int i = 0; i < days.size(); i++) {
			float x = column * (i + 0.5f);
			// Y grows downward, so the maximum maps to pad and the minimum to height - pad. With
			// max 30, min 20, height 240px and pad 40px, a high of 25 sits at 40 + 5 / 10 * 160 =
			// 120.
			float high = pad + (max - days.get(i).getTmax()) / range * (getHeight() - 2 * pad);
			float low = pad + (max - days.get(i).getTmin()) / range * (getHeight() - 2 * pad);
			if (i > 0) {
				float lastX = x - column;
				paint.setColor(0xFFFFB74D);
				// The previous day's points are worked out again with the same formula rather than
				// carried over from the last pass of the loop.
				canvas.drawLine(lastX, pad + (max - days.get(i - 1).getTmax()) / range * (getHeight() - 2 * pad), x, high, paint);
				paint.setColor(0xFF4FC3F7);
				canvas.drawLine(lastX, pad + (max - days.get(i - 1).getTmin()) / range * (getHeight() - 2 * pad), x, low, paint);
			}
			paint.setColor(0xFFFFFFFF);
			// The high's label goes 6dp above its point and the low's 16dp below, keeping the two
			// apart.
			canvas.drawText(Math.round(days.get(i).getTmax()) + "°", x, high - 6 * density, paint);
			canvas.drawText(Math.round(days.get(i).getTmin()) + "°", x, low + 16 * density, paint);
		}
	}
}
