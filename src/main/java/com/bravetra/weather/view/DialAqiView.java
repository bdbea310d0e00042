/*
 * Draws a dial. show() clamps the fraction, stores the value and tip, and calls invalidate. onDraw
 * then recomputes the whole geometry from the current size. Subclasses set color in their
 * constructor and call show() with their own scaling.
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 空气质量表盘: a 270° arc filled by the value's share of its range, the value in the middle and
 * its description below. The other dials reuse it with their own value and range.
 */
public class DialAqiView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();
	private float fraction;
	private String value = "--";
	private String tip = "";
	/**
	 * Protected so that subclasses can change the arc color; they set it before the first draw.
	 */
	protected int color = 0xFFFDC543;

	public DialAqiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** AQI over 0..500. */
	public void setProgress(float aqi, String tip) {
		// e.g. an AQI of 250 gives 0.5 of the arc and shows "250", with any fraction truncated.
		show(aqi / 500f, String.valueOf((int) aqi), tip);
	}

	protected final void show(float fraction, String value, String tip) {
		// Out-of-range input fills none or all of the arc, while the text still shows the raw
		// value.
		this.fraction = Math.max(0, Math.min(1, fraction));
		this.value = value;
		this.tip = tip == null ? "" : tip;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float stroke = 8 * density;
		// The stroke is drawn centered on the arc path, so shrinking by one full stroke leaves
		// half a stroke of margin on each side. For width 200, height 160 and density 2: the
		// stroke is 16, the size is 144, and the box is (28,8)-(172,152).
		float size = Math.min(getWidth(), getHeight()) - stroke;
		arc.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0x33FFFFFF);
		// Angles run clockwise from 3 o'clock. The arc starts at the lower left (135°) and sweeps
		// 270° to the lower right, leaving a gap at the bottom. This first arc is the translucent
		// track.
		canvas.drawArc(arc, 135, 270, false, paint);
		paint.setColor(color);
		canvas.drawArc(arc, 135, 270 * fraction, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(28 * density);
		// The y coordinate is the text baseline, so the value sits just above the center and the
		// tip sits 24 dp lower.
		canvas.drawText(value, getWidth() / 2f, getHeight() / 2f, paint);
		paint.setTextSize(14 * density);
		canvas.drawText(tip, getWidth() / 2f, getHeight() / 2f + 24 * density, paint);
	}
}
