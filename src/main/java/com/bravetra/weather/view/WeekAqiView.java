/*
 * Draws, for each day passed through the inherited setData, a rounded box centred vertically in
 * its column. The box is filled with that day's AQI colour and labelled with its tip text. This
 * fully replaces the temperature curve's drawing and uses its own paint.
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bravetra.weather.activities.FragmentTodayDetail;

/**
 * 一周空气质量: each day's AQI description on its band's colour, one column per day; it takes its
 * days like the temperature curve.
 */
public class WeekAqiView extends WeekTempView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF box = new RectF();

	public WeekAqiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (days == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// Columns are always a seventh of the width, whatever the list size. More than seven days
		// run past the right edge, and fewer leave empty space on the right.
		float column = getWidth() / 7f;
		paint.setTextSize(11 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < days.size(); i++) {
			// Each box is 20dp high and inset 4dp from both sides of its column.
			box.set(column * i + 4 * density, getHeight() / 2f - 10 * density, column * (i + 1) - 4 * density,
					getHeight() / 2f + 10 * density);
			paint.setColor(FragmentTodayDetail.aqiColor(days.get(i).getAqi()));
			canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
			paint.setColor(0xFFFFFFFF);
			canvas.drawText(String.valueOf(days.get(i).getTip_aqi()), box.centerX(), box.centerY() + 4 * density, paint);
		}
	}
}
