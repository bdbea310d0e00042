/*
 * Handles taps on the suggestion list. It marks the tapped row as selected in the adapter, and if
 * the adapter then reports a selected item, it hides the keyboard. The place, the current input
 * text as comment, and the place's coordinates then go to the choose listener.
 */
package com.bravetra.weather.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.bravetra.weather.helper.AppUtils;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.util.PoiListAdapter;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final PoiListAdapter adapter;
	final Context context;
	final AddAddressHelper.PoiChooseListener listener;
	final EditText input;

	SuggestionItemClickListener(PoiListAdapter adapter, Context context, AddAddressHelper.PoiChooseListener listener, EditText input) {
		this.adapter = adapter;
		this.context = context;
		this.listener = listener;
		this.input = input;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectedPosition(position);
		if (adapter.getSelectedItem() != null) {
			// 选中了某项
			AppUtils.hideKeyboard(context, view);
			PoiInfo info = adapter.getSelectedItem();
			// Lat and lng are stored as strings, so a value that fails to parse throws
			// NumberFormatException here.
			LatLng gd = new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLng()));
			listener.onPoiChoosed(info, input.getText().toString(), gd);
		}
	}
}
