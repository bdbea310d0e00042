/*
 * Draws a bar chart over a two-hour axis: a baseline with "now" and "2 hours" labels, then one bar
 * per reading, placed by its minute and raised by its value, which is capped at 1. Setting the
 * type or the data redraws the view. Only the snow type changes how it looks, by turning the bars
 * white; every other type draws the same blue bars.
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravetra.weather.data.RainData;

import java.util.ArrayList;

/**
 * 分钟级降水图: one bar per reading over the next two hours, blue for rain and white for snow.
 */
public class PageOneView extends View {
	public enum PageOneType {rain, snow, temp, aqi}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PageOneType pageType = PageOneType.rain;
	private ArrayList<RainData> rainData = new ArrayList<>();

	public PageOneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageType(PageOneType pageType) {
		this.pageType = pageType;
		invalidate();
	}

	public void setRainData(ArrayList<RainData> rainData) {
		this.rainData = rainData;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float bottom = getHeight() - 14 * density;
		paint.setColor(0x80FFFFFF);
		canvas.drawLine(0, bottom, getWidth(), bottom, paint);
		paint.setTextSize(10 * density);
		canvas.drawText("现在", 0, getHeight() - 2 * density, paint);
		// The paint is shared and kept between draws, so alignment is set back to LEFT afterwards;
		// otherwise the "now" label on the next draw would end at x = 0 instead of starting there.
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText("2小时", getWidth(), getHeight() - 2 * density, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(pageType == PageOneType.snow ? 0xFFFFFFFF : 0xFF4FC3F7);
		// Each bar spans five minutes of the axis. On a 240-pixel view that is 240 / 120 * 5 = 10
		// pixels, and one density unit is cut from its right edge as a gap.
		float width = getWidth() / 120f * 5;
		for (RainData data : rainData) {
			float x = data.getMinute() * getWidth() / 120f;
			// A value of 1 or more reaches 4dp below the top. With bottom at 100px and density 2,
			// a value of 0.5 rises (100 - 8) * 0.5 = 46px.
			canvas.drawRect(x, bottom - Math.min(data.getValue(), 1) * (bottom - 4 * density), x + width - density, bottom, paint);
		}
	}
}
