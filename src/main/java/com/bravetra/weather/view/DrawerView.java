/*
 * Builds the side drawer. It has a list whose row i matches places.get(i), with the located place
 * always at index 0, plus four buttons that open other screens. It listens on the app bus for
 * added places. Picking a place that has coordinates posts a PositionChangeEvent, and requestData
 * turns the selection into Mlog.currentPoi. initSlidingMenu must be called before the first tap,
 * because both click handlers close slidingMenu; destroyView unregisters from the bus.
 */
package com.bravetra.weather.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.activities.A01_CustomCameraActivity;
import com.bravetra.weather.activities.A01_FrontActivity;
import com.bravetra.weather.activities.A03_SettingActivity;
import com.bravetra.weather.activities.MapActivity;
import com.bravetra.weather.activities.WeatherMainActivity;
import com.bravetra.weather.data.GLOBAL_DATA;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.event.PoiSearchEvent;
import com.bravetra.weather.event.PositionChangeEvent;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mlog.db.AddressDatabase;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧抽屉：定位地点（第0项）和收藏的地点，以及添加地点、设置、相机和今日天气的入口
 */
public final class DrawerView implements AdapterView.OnItemClickListener, View.OnClickListener {
	/** 选中的地点，0 为定位地点 */
	public int selPosition = 0;
	private final WeatherMainActivity activity;
	private final View view;
	private final List<PoiInfo> places = new ArrayList<>();
	private final ArrayAdapter<String> adapter;
	/**
	 * Null until initSlidingMenu is called.
	 */
	private SlidingMenu slidingMenu;

	public DrawerView(WeatherMainActivity activity) {
		this.activity = activity;
		// Inflated with no parent; the SlidingMenu takes the view later.
		view = activity.getLayoutInflater().inflate(R.layout.view_drawer, null);
		adapter = new ArrayAdapter<>(activity, R.layout.item_drawer_place);
		ListView list = (ListView) view.findViewById(R.id.drawer_places);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// All four buttons share one handler, and onClick tells them apart by view id.
		for (int id : new int[]{R.id.drawer_add, R.id.drawer_settings, R.id.drawer_camera, R.id.drawer_front}) {
			view.findViewById(id).setOnClickListener(this);
		}
		updateData();
		// Once registered, the bus keeps a reference to this object until destroyView.
		Mlog.getBus().register(this);
	}

	public SlidingMenu initSlidingMenu() {
		slidingMenu = new SlidingMenu(activity, view);
		return slidingMenu;
	}

	/** The located place; its coordinates stay null until a fix is stored. */
	private PoiInfo locatedPlace() {
		GLOBAL_DATA data = GLOBAL_DATA.getInstance(activity);
		PoiInfo located = new PoiInfo();
		located.setCity(data.getLocatedCity());
		located.setName(data.getLocatedCity());
		located.setAddress(data.getLocatedAddr());
		// Any RuntimeException while reading lat or lng leaves lat null. Callers check only
		// getLat() against null to treat the place as unlocated.
		try {
			located.setLat(String.valueOf(data.getLat()));
			located.setLng(String.valueOf(data.getLng()));
		} catch (RuntimeException noFixYet) {
			located.setLat(null);
		}
		return located;
	}

	/** Reads the places again: the located one first, then the saved ones. */
	public void updateData() {
		places.clear();
		// The located place always takes index 0, ahead of the saved ones.
		places.add(locatedPlace());
		places.addAll(AddressDatabase.getInstance(activity).getAddresses());
		// Handles a shrunken list of saved places, e.g. selection 3 when there are only 2 saved (3
		// places in all) falls back to the located place.
		if (selPosition >= places.size()) {
			selPosition = 0;
		}
		adapter.clear();
		for (int i = 0; i < places.size(); i++) {
			PoiInfo poi = places.get(i);
			String name = TextUtils.isEmpty(poi.getComment()) ? poi.getName() : poi.getName() + " (" + poi.getComment() + ")";
			// e.g. name "X", comment "Y" and address "Z" give "X (Y)\nZ". Row 0 also gets the
			// drawer_located string in front.
			adapter.add((i == 0 ? activity.getString(R.string.drawer_located) : "") + name + "\n" + poi.getAddress());
		}
	}

	/** Makes the chosen place the one whose weather is shown. */
	public void requestData() {
		// The located place is read afresh, since its fix may have changed after updateData.
		PoiInfo current = selPosition == 0 ? locatedPlace() : places.get(selPosition);
		// With no fix, both currentPoi and location become null.
		Mlog.currentPoi = current.getLat() == null ? null : current;
		Mlog.location = Mlog.currentPoi;
	}

	/** The chosen saved place, or null for the located place. */
	public PoiInfo getCurrentInfo() {
		return selPosition == 0 ? null : places.get(selPosition);
	}

	/**
	 * Called by the Otto bus each time a PoiSearchEvent is posted.
	 */
	@Subscribe
	public void onPlaceAdded(PoiSearchEvent event) {
		updateData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Closes the drawer first, even when the chosen place turns out to be unusable.
		slidingMenu.showContent();
		PoiInfo poi = position == 0 ? locatedPlace() : places.get(position);
		// Without a fix the selection is left unchanged.
		if (poi.getLat() == null) {
			activity.showToast(activity.getString(R.string.drawer_no_location));
			return;
		}
		// Only the selection changes here; Mlog.currentPoi is not set until requestData.
		selPosition = position;
		// The city falls back to the name, and the stored coordinate strings are parsed to doubles
		// for the event.
		String city = TextUtils.isEmpty(poi.getCity()) ? poi.getName() : poi.getCity();
		Mlog.getBus().post(new PositionChangeEvent(Double.parseDouble(poi.getLat()), Double.parseDouble(poi.getLng()),
				city, poi.getAddress()));
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
			case R.id.drawer_add:
				screen = MapActivity.class;
				break;
			case R.id.drawer_settings:
				screen = A03_SettingActivity.class;
				break;
			case R.id.drawer_camera:
				screen = A01_CustomCameraActivity.class;
				break;
			default:
				// Covers drawer_front and any other id.
				screen = A01_FrontActivity.class;
				break;
		}
		slidingMenu.showContent();
		activity.startActivity(new Intent(activity, screen));
	}

	public void destroyView() {
		Mlog.getBus().unregister(this);
		// Takes the menu out of its parent only when it is attached; if initSlidingMenu was never
		// called, the menu is skipped.
		if (slidingMenu != null && slidingMenu.getParent() != null) {
			((ViewGroup) slidingMenu.getParent()).removeView(slidingMenu);
		}
	}
}
