/*
 * Converts server search results into PoiInfo rows and hands them to an inner PoiListAdapter,
 * which builds the row views and keeps the selection. This outer adapter is the one attached to
 * the list, so it forwards every call to the inner one.
 */
package com.bravetra.weather.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.data.PoiSearchData;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器搜索到的地点: shown and selected like a PoiListAdapter.
 */
public final class SuggestionListAdapter extends BaseAdapter {
	/**
	 * Never attached to a view; it serves only as the row store, the selection state and the row
	 * builder.
	 */
	private final PoiListAdapter rows;

	public SuggestionListAdapter(Context context) {
		rows = new PoiListAdapter(context, null);
	}

	public void setData(List<PoiSearchData> results) {
		// Copies name, address, city, lat and lng from each result. Null results give an empty
		// list, and the selection resets to the first row.
		List<PoiInfo> list = new ArrayList<>();
		if (results != null) {
			for (PoiSearchData result : results) {
				PoiInfo poi = new PoiInfo();
				poi.setName(result.getName());
				poi.setAddress(result.getAddress());
				poi.setCity(result.getCity());
				poi.setLat(result.getLat());
				poi.setLng(result.getLng());
				list.add(poi);
			}
		}
		rows.setData(list);
		// The inner adapter notifies only its own observers, so the list view must be told here.
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		rows.setSelectedPosition(position);
		notifyDataSetChanged();
	}

	public PoiInfo getSelectedItem() {
		return rows.getSelectedItem();
	}

	@Override
	public int getCount() {
		return rows.getCount();
	}

	@Override
	public Object getItem(int position) {
		return rows.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return rows.getView(position, convertView, parent);
	}
}
