/*
 * Draws a line graph of one measure from a list of W_24h entries. The graph is scrolled so the
 * chosen hour, a fractional index, sits at the horizontal center with up to 12 entries on either
 * side. setData, setShowType and drags all go through setHour, which clamps the hour, notifies the
 * listener and redraws.
 */
package com.bravetra.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravetra.weather.data.W_24h;
import com.bravetra.weather.data.WeekHourStatus;

import java.util.List;

/**
 * 逐小时曲线: the shown measure over the 24 hours around the chosen hour, which sits in the middle.
 * Dragging sideways moves the hour; every move is told to the listener.
 */
public class HourStatusView extends View {
	/**
	 * Chooses which W_24h field value() plots; TEMP plots the felt temperature (getSt).
	 */
	public enum SHOW_TYPE {AQI, HUM, WIND, TEMP}

	public interface OnHourChangeListener {
		/**
		 * Receives the truncated whole-hour index and the entry at that index.
		 */
		void onHourChange(int hour, W_24h item);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<W_24h> hours;
	/**
	 * A fractional index into hours; the fraction shifts the curve smoothly between entries.
	 */
	private float hour;
	/**
	 * The touch x and the hour at ACTION_DOWN; each drag step is measured from these.
	 */
	private float downX, downHour;
	private SHOW_TYPE showType = SHOW_TYPE.TEMP;
	private OnHourChangeListener listener;

	public HourStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHourChangeListener(OnHourChangeListener listener) {
		this.listener = listener;
	}

	public void setData(WeekHourStatus status) {
		hours = status.getW_24h();
		// Keeps the current hour across reloads, clamped to the new size, and notifies the
		// listener.
		setHour(hour);
	}

	/** Hours from the first entry (yesterday 00:00); kept within the data. */
	public void setHour(float hour) {
		if (hours == null || hours.isEmpty()) {
			return;
		}
		// e.g. with 72 entries, 80 becomes 71 and -2 becomes 0. With no data, the early return
		// leaves the hour unchanged and notifies no one.
		this.hour = Math.max(0, Math.min(hour, hours.size() - 1));
		if (listener != null) {
			listener.onHourChange((int) this.hour, hours.get((int) this.hour));
		}
		invalidate();
	}

	public SHOW_TYPE getShowType() {
		return showType;
	}

	public void setShowType(SHOW_TYPE showType) {
		this.showType = showType;
		setHour(hour);
	}

	private float value(W_24h item) {
		switch (showType) {
			case AQI:
				return item.getAqi();
			case HUM:
				return item.getHum();
			case WIND:
				return item.getWs();
			default:
				return item.getSt();
		}
	}

	private float pixelsPerHour() {
		// Makes 24 hours span the width, e.g. a width of 480 gives 20 px per hour.
		return getWidth() / 24f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (hours == null || hours.isEmpty()) {
			return;
		}
		// The window of entries within 12 of the chosen hour, cut off at both ends of the data.
		int first = Math.max(0, (int) hour - 12), last = Math.min(hours.size() - 1, (int) hour + 12);
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int i = first; i <= last; i++) {
			min = Math.min(min, value(hours.get(i)));
			max = Math.max(max, value(hours.get(i)));
		}
		// The range is at least 1 so that a flat curve doesn't divide by zero, and 20 % of the
		// height is kept clear at top and bottom.
		float range = Math.max(max - min, 1), pad = getHeight() * 0.2f;
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		float lastX = 0, lastY = 0;
		for (int i = first; i <= last; i++) {
			// e.g. width 480, hour 30.5 and i = 30 give x = 240 - 10 = 230.
			float x = getWidth() / 2f + (i - hour) * pixelsPerHour();
			// The window minimum lands at height - pad and the maximum at pad, so higher values
			// are drawn higher.
			float y = getHeight() - pad - (value(hours.get(i)) - min) / range * (getHeight() - 2 * pad);
			if (i > first) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
		paint.setColor(0x80FFFFFF);
		canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
		String time = hours.get((int) hour).getTime();
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		// The last two characters of the entry's time are taken as the hour label.
		canvas.drawText(time.substring(time.length() - 2) + ":00", getWidth() / 2f, paint.getTextSize(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downHour = hour;
			// Stops the parent from intercepting, so a sideways drag stays with this view.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Dragging right moves to earlier hours, e.g. 60 px at 20 px per hour subtracts 3. The
			// max with 1 avoids dividing by zero before layout has given the view a width.
			setHour(downHour - (event.getX() - downX) / Math.max(pixelsPerHour(), 1));
		}
		// Claims every event so that move events keep arriving.
		return true;
	}
}
