package com.bravetra.weather.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.bravetra.weather.R;
import com.bravetra.weather.activities.AddAddressHelper;
import com.bravetra.weather.data.PoiInfo;

/**
 * 地图搜索框: a popup with an input and two lists, live suggestions in the city and the server's
 * places across the country. A chosen place closes the popup and goes to the listener.
 */
public final class MapSearchView implements AddAddressHelper.PoiChooseListener {
	private final Dialog dialog;
	private final EditText input;
	private final ListView suggestionList;
	private final AddAddressHelper.PoiChooseListener listener;
	private String city;

	public MapSearchView(Activity activity, AddAddressHelper.PoiChooseListener listener, String city) {
		this.listener = listener;
		this.city = city;
		dialog = new Dialog(activity, R.style.Theme_AddAddressDialog);
		dialog.setContentView(R.layout.view_map_search);
		input = (EditText) dialog.findViewById(R.id.map_search_input);
		suggestionList = (ListView) dialog.findViewById(R.id.map_search_suggestions);
		// Bound before the suggestions, so the suggestion watcher is the one kept in the input's tag.
		AddAddressHelper.bindPoiSearch(input, (ListView) dialog.findViewById(R.id.map_search_results), this);
		AddAddressHelper.bindSuggestion(input, suggestionList, city, this);
	}

	public void setCity(String city) {
		// A null city throws here; the same city keeps the current binding untouched.
		if (!city.equals(this.city)) {
			// Unbound first so only the new city's suggestions stay attached to the input and
			// list.
			AddAddressHelper.unbindSuggestion(input, suggestionList);
			AddAddressHelper.bindSuggestion(input, suggestionList, city, this);
			this.city = city;
		}
	}

	public void showMenu(View anchor) {
		dialog.show();
	}

	public void clearInput() {
		input.setText("");
	}

	@Override
	public void onPoiChoosed(PoiInfo poiInfo, String comment, LatLng gd) {
		// Every choice, from either list, closes the popup before the outer listener hears of it.
		dialog.dismiss();
		listener.onPoiChoosed(poiInfo, comment, gd);
	}
}
