package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.bravetra.weather.data.WeekHourStatus;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 *未来几天的天气
 */

final class WeekHourResponseListener implements Response.Listener<String> {
	WeekHourResponseListener(FragmentWeekDetail detail) {
		this.detail = detail;
	}

	final FragmentWeekDetail detail;

	@Override
	public void onResponse(String response) {
		parseWeekHours(response);
	}

	private void parseWeekHours(String content) {
		if (detail.logEnabled) {
			Log.d("FragmentWeekDetail", "response:" + content);
		}
		WeekHourStatus weekStatus;
		try {
			weekStatus = new Gson().fromJson(content, WeekHourStatus.class);
		} catch (JsonParseException e) {
			// A body that is not the expected JSON is ignored.
			Log.e("FragmentWeekDetail", e.toString());
			return;
		}
		// Stored before the checks, so a null or empty result still replaces the previous status.
		detail.weekStatusData = weekStatus;
		if (detail.getActivity() == null//
				|| weekStatus == null//
				|| weekStatus.getW_24h() == null//
				|| weekStatus.getW_24h().size() <= 0) {
			return;
		}

		detail.baseTime = weekStatus.getW_24h().get(0).getTime();
		detail.labelDays(detail.baseTime);
		detail.applyWeekStatus(weekStatus);

		// Selecting the tab again restores the previous day. Without a selection (-1) the tab at
		// index 1 is used, so weekDays must have at least two entries.
		if (detail.selectDay != -1) {
			detail.weekDays[detail.selectDay].performClick();
			detail.selectDay = -1;
		} else {
			detail.weekDays[1].performClick();
		}
	}
}
