/*
 * Volley error listener that toasts a query-failed message, followed by the HTTP status code when
 * the error carries a network response and by nothing otherwise.
 */
package com.bravetra.weather.activities;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class QueryErrorListener implements Response.ErrorListener {
	final Context context;

	QueryErrorListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		AddAddressHelper.showToast(context, new StringBuilder("查询出错").append(error.networkResponse == null ? "" : error.networkResponse.statusCode).toString());
	}
}
