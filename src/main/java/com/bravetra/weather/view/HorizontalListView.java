package com.bravetra.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表: the adapter's rows side by side; a tap on one is told to the item click listener
 * (with no parent view).
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout row;
	private AdapterView.OnItemClickListener listener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		// A HorizontalScrollView takes a single child, so every item goes into this row.
		addView(row);
	}

	public void setAdapter(final ListAdapter adapter) {
		// All rows are built at once and none are recycled; each getView gets a null convertView.
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(i, null, row);
			item.setOnClickListener(v -> {
				if (listener != null) {
					// parent is null, so listeners must not use it. The listener is read at tap
					// time, so it may be set after setAdapter.
					listener.onItemClick(null, v, position, adapter.getItemId(position));
				}
			});
			row.addView(item);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}
}
