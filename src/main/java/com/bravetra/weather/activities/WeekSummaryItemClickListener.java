/*
 * Each item click posts DaySelectEvent(1) carrying this item's index, so subscribers know which
 * day was chosen.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.event.DaySelectEvent;

final class WeekSummaryItemClickListener implements View.OnClickListener{

	final int index;
	final FragmentWeekSummary summary;
	WeekSummaryItemClickListener(final FragmentWeekSummary summary, final int index){
		this.summary = summary;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Cancels any pending long press on the clicked view, so the click is not followed by a
		// long press.
		v.cancelLongPress();
		final DaySelectEvent event = new DaySelectEvent(//
				1);
		event.setDayIndex(index);
		Mlog.getBus().post(event);
	}
}
