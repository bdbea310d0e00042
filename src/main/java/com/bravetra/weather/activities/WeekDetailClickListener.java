/*
 * A click on any view posts a DaySelectEvent carrying 0 on the shared Mlog bus for subscribers to
 * handle.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.event.DaySelectEvent;

/**
 *点击事件
 */
final class WeekDetailClickListener implements View.OnClickListener{
	final FragmentWeekDetail detail;

	WeekDetailClickListener(final FragmentWeekDetail detail) {
		this.detail = detail;
	}
	@Override
	public void onClick(View view) {
        Mlog.getBus().post(new DaySelectEvent(0));
	}
}
