/*
 * Handles a failed week-summary request by logging it with its stack trace, only when the
 * fragment's debug flag is set; nothing else changes.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 *回复报错
 */
final class WeekSummaryErrorListener implements Response.ErrorListener{

	final FragmentWeekSummary summary;

	WeekSummaryErrorListener(final FragmentWeekSummary summary){
		this.summary = summary;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (summary.debug) {
			Log.e("FragmentWeekSummary", "请求粗错", error);
		}
	}

}
