/*
 * A click posts DaySelectEvent(1) on the shared Mlog bus without setting a day index, unlike the
 * per-item listener.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.event.DaySelectEvent;

final class WeekSummaryClickListener implements View.OnClickListener{

	final FragmentWeekSummary summary;

	WeekSummaryClickListener(final FragmentWeekSummary summary){
		this.summary = summary;
	}

	@Override
	public void onClick(View v) {
		Mlog.getBus().post(new DaySelectEvent(1));
	}
}
