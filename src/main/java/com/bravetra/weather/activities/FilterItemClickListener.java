/*
 * Applies a colour filter when a list item is tapped: the tapped position picks the filter from
 * FilterAdapter.filter, and it is set on the share screen's filterView.
 */
package com.bravetra.weather.activities;

import android.view.View;
import android.widget.AdapterView;

import com.bravetra.weather.util.FilterAdapter;

/**
 * 选择滤镜：把第 position 个滤镜用到照片上
 */
final class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final A01_ShareActivity activity;

	FilterItemClickListener(A01_ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.filterView.setColorFilter(FilterAdapter.filter(position));
	}
}
