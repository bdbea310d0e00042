/*
 * List adapter for places that highlights one selected row. setData and setSelectedPosition both
 * trigger a redraw, and getSelectedItem returns the PoiInfo under the selection.
 */
package com.bravetra.weather.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravetra.weather.R;
import com.bravetra.weather.data.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点列表，单选；a fresh list selects its first row, -1 selects none.
 */
public final class PoiListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Kept as the list passed in, not a copy.
	 */
	private List<PoiInfo> list = new ArrayList<>();
	private int selectedPosition;

	public PoiListAdapter(Context context, List<PoiInfo> list) {
		this.context = context;
		setData(list);
	}

	/** Null is taken as an empty list. */
	public void setData(List<PoiInfo> list) {
		this.list = list == null ? new ArrayList<PoiInfo>() : list;
		// Every new list selects its first row, even an empty one; in that case getSelectedItem
		// returns null.
		selectedPosition = 0;
		notifyDataSetChanged();
	}

	/**
	 * There is no range check here: -1, or any index past the end, matches no row, so nothing is
	 * highlighted.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/** Null when no row is selected. */
	public PoiInfo getSelectedItem() {
		return selectedPosition >= 0 && selectedPosition < list.size() ? list.get(selectedPosition) : null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false);
		}
		PoiInfo poi = list.get(position);
		((TextView) ViewHolder.findViewCached(convertView, R.id.poi_name)).setText(poi.getName());
		((TextView) ViewHolder.findViewCached(convertView, R.id.poi_address)).setText(poi.getAddress());
		// Set on every call, because a recycled row still carries the background of its previous
		// position.
		convertView.setBackgroundResource(position == selectedPosition ? R.color.poi_selected : R.color.poi_unselected);
		return convertView;
	}
}
