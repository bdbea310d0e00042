/*
 * On click, checks whether the abstract layout inside the stored view is visible. It passes true
 * to setDetailVisible when that layout is visible and false otherwise.
 */
package com.bravetra.weather.activities;

import android.view.View;

import com.bravetra.weather.R;
import com.bravetra.weather.util.ViewHolder;

/**每日点击事件
 */
final class ToggleClickListener implements View.OnClickListener {
	final View view;
    final FragmentTodayDetail detail;

	ToggleClickListener(final FragmentTodayDetail detail, final View view) {
		this.detail = detail;
		this.view = view;
	}
	@Override
	final public void onClick(final View v) {
		// The layout is looked up under the stored view, not under the clicked one.
		final View abstractView = ViewHolder.findViewCached(view, R.id.layout_abstract);
		if (abstractView.getVisibility() != View.VISIBLE) {
			// collapsed
			detail.setDetailVisible(false);
		} else {
			// expanded
			detail.setDetailVisible(true);
		}
	}

}
