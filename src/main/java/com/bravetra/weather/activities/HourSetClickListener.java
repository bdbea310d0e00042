/*
 * Sets the week detail's hour bar to the current clock time, shifted by whole days and expressed
 * as fractional hours.
 */
package com.bravetra.weather.activities;

import android.view.View;

import java.util.Calendar;

/**
 *点击获取当前时间，并设置小时
 */
final class HourSetClickListener implements View.OnClickListener{
    final int dayOffset;
	final FragmentWeekDetail detail;

    HourSetClickListener(final FragmentWeekDetail detail, final int dayOffset){
		this.detail = detail;
        this.dayOffset = dayOffset;
    }

	@Override
	final public void onClick(final View v) {
		final Calendar calendar = Calendar.getInstance();
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		// Gives hours counted from the start of day 0: at 14:30 with dayOffset 1 it passes 30/60 +
		// 14 + 24 = 38.5.
		detail.hourStatusView.setHour(minute / 60f//
				+ (hour + dayOffset * //
				24));
	}
}
