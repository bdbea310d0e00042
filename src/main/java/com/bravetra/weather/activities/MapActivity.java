/*
 * Lets the user pick a place on a Baidu map centred on the coordinates from GLOBAL_DATA. Each
 * reverse geocode of a point fills the result list with one entry built from the returned address,
 * followed by the nearby POIs; choosing a search suggestion through onPoiChoosed pans the map and
 * geocodes the new point. Confirming the selected item either forwards it to ReportActivity, when
 * the intent asked for report mode, or shows the add-address dialog unless an entry with the same
 * address is already stored. The map, geocoder and search objects are created in initialize and
 * released in onDestroy.
 */
package com.bravetra.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.util.PoiListAdapter;
import com.bravetra.weather.data.GLOBAL_DATA;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.view.MapSearchView;
import com.mlog.db.AddressDatabase;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, AddAddressHelper.PoiChooseListener {
	boolean isActive;
	/**
	 * Set from the ACTION_REPORT_WEATHER intent extra; it changes the title and decides where
	 * confirmSelection sends the chosen place.
	 */
	private boolean reportMode;
	private MapSearchView searchView;
	private GLOBAL_DATA globalData;

	/**
	 * City of the latest reverse geocode result; it stays empty until a result with address
	 * details arrives.
	 */
	private String city;
	GeoCoder geoCoder = null;
	private MapView mapView;
	private TextView searchBox;
	BaiduMap baiduMap;
	private LatLng center;
	private BitmapDescriptor markerIcon;
	private Marker marker;
	private ListView resultList;
	PoiListAdapter resultAdapter;
	private TextView confirmButton;
	private AddressDatabase favoriteStore;
	private PoiSearch poiSearch;
	private SuggestionSearch suggestionSearch;
	private ImageView pinView;
	/**
	 * Compared with center by the locate button; while it is null that button does nothing.
	 */
	LatLng lastLocation;
	boolean ignoreStatusChange;
	View clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		Intent intent = getIntent();
		readIntent(intent);
		Mlog.getBus().register(this);
		initialize();
	}

	private void readIntent(Intent intent) {
		this.reportMode = intent.getBooleanExtra("ACTION_REPORT_WEATHER", false);
	}

	/**
	 * Falls back from the geocoded city to Mlog.currentCity and then to a fixed default, so the
	 * search view always gets a non-empty city name.
	 */
	private String currentCity() {
		return TextUtils.isEmpty(city) ? (!TextUtils.isEmpty(Mlog.currentCity) ? Mlog.currentCity : "北京") : city;
	}

	private void initialize() {
		if (reportMode) {
			((TextView) findViewById(R.id.map_activity_title)).setText("手动定位");
		}
		favoriteStore = AddressDatabase.getInstance(this);
		globalData = GLOBAL_DATA.getInstance(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		suggestionSearch = SuggestionSearch.newInstance();

		searchBox = (TextView) findViewById(R.id.search_box);
		findViewById(R.id.btn_backward).setOnClickListener(this);
		pinView = (ImageView) findViewById(R.id.address_pin);
		confirmButton = (TextView) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(this);
		resultList = (ListView) findViewById(R.id.result_list);
		findViewById(R.id.locate_btn).setOnClickListener(this);
		clearButton = findViewById(R.id.clear_search_btn);
		clearButton.setOnClickListener(this);
		// center remains the starting point for the whole activity; the locate button returns the
		// map to it.
		center = new LatLng(globalData.getLat(), globalData.getLng());
		baiduMap = mapView.getMap();
		// Created with the current city fallback; onClick sets the city again before each showing,
		// because later geocode results can change it.
		searchView = new MapSearchView(this, this, currentCity());
		final float zoom = 13.0f;
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker_center);
		addMarker();
		poiSearch = PoiSearch.newInstance();
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		final MapPoiSearchListener poiListener = new MapPoiSearchListener(this);
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		// Geocodes the start point at once so the list has entries before the user moves the map.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
		resultList.setOnItemClickListener(new MapPoiItemClickListener(this));

		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
		searchBox.setOnClickListener(this);
		searchBox.addTextChangedListener(new MapSearchTextWatcher(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView has to receive the activity's resume, pause and destroy calls to
		// follow its lifecycle.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_backward:
			finish();
			break;
		case R.id.confirm_btn:
			confirmSelection();
			break;
		case R.id.search_box:
			if (searchView != null) {
				searchView.setCity(currentCity());
				searchView.showMenu(v);
			}
			break;
		case R.id.clear_search_btn:
			if (searchView != null) {
				searchView.setCity(currentCity());
				searchView.showMenu(v);
				searchView.clearInput();
			}
			break;
		case R.id.locate_btn:
			// Animates back to the start point only when a last location is known and differs from
			// center in either coordinate; at the same point nothing happens.
			if (lastLocation != null
					&& (center.latitude != lastLocation.latitude || center.longitude != lastLocation.longitude)) {
				final float zoom = 13.0f;
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
			}
			break;
		}
	}

	private void addMarker() {
		// The marker sits at the start point and cannot be dragged; zIndex 9 draws it above
		// overlays with a lower index.
		MarkerOptions options = new MarkerOptions().position(center).icon(markerIcon).zIndex(9).draggable(false);
		marker = (Marker) (baiduMap.addOverlay(options));
	}

	@Override
	protected void onDestroy() {
		// Releases the bus registration, the marker bitmap, the geocoder and both search objects,
		// and finally the map view itself.
		super.onDestroy();
		Mlog.getBus().unregister(this);
		markerIcon.recycle();
		geoCoder.destroy();
		poiSearch.destroy();
		suggestionSearch.destroy();
		mapView.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null) {
			final ObjectAnimator animator = ObjectAnimator.ofFloat(pinView, "translationY", -150, 0);
			animator.setDuration(1000L);
			animator.start();

			Log.v("MapActivity", "result:" + result.toString());
			Log.v("MapActivity", "result:" + result.getAddress());
			if (result.getAddressDetail() != null)
				city = result.getAddressDetail().city;
			final PoiInfo myPoi = new PoiInfo();
			myPoi.setAddress(result.getAddress());
			myPoi.setCity(city);
			if (result.getAddressDetail() != null)
				myPoi.setName(result.getAddressDetail().street);
			if (result.getLocation() != null) {
				myPoi.setLat("" + result.getLocation().latitude);
				myPoi.setLng("" + result.getLocation().longitude);
			}
			List<PoiInfo> pois = new ArrayList<PoiInfo>();
			// The result's own entry is kept only when it has an address, and without a street
			// name it is named from that address: an address of ten characters gives its first
			// three, while a two-character address is used whole.
			if (!TextUtils.isEmpty(myPoi.getAddress())) {
				if (TextUtils.isEmpty(myPoi.getName())) {
					myPoi.setName(myPoi.getAddress().length() > 3 ? myPoi.getAddress().substring(0, 3) : myPoi.getAddress());
				}
				pois.add(myPoi);
			}

			if (result.getPoiList() != null) {
				for (int i = 0; i < result.getPoiList().size(); i++) {
					PoiInfo poiInfo = new PoiInfo();
					com.baidu.mapapi.search.core.PoiInfo baiduPoi = result.getPoiList().get(i);
					poiInfo.setAddress(baiduPoi.address);
					// A POI's name falls back to its city, then to the first three characters of
					// its address; a POI still without a name is left out and only logged.
					String poiName = baiduPoi.name;
					if (TextUtils.isEmpty(poiName))
						poiName = baiduPoi.city;
					if (TextUtils.isEmpty(poiName) && !TextUtils.isEmpty(baiduPoi.address)) {
						poiName = baiduPoi.address.length() > 3 ? baiduPoi.address.substring(0, 3) : baiduPoi.address;
					}
					poiInfo.setName(poiName);
					poiInfo.setLat("" + baiduPoi.location.latitude);
					poiInfo.setLng("" + baiduPoi.location.longitude);
					poiInfo.setPostcode(baiduPoi.postCode);
					poiInfo.setPhonenum(baiduPoi.phoneNum);
					if (!TextUtils.isEmpty(poiName)) {
						pois.add(poiInfo);
					} else {
						Log.i("MapActivity", "没有找到附近的地址");
					}
				}
			}

			// The adapter is created on the first result and only given new data afterwards, so
			// confirmSelection reads the selection from that same instance.
			if (resultAdapter == null) {
				resultAdapter = new PoiListAdapter(this, pois);
				resultList.setAdapter(resultAdapter);
			} else {
				resultAdapter.setData(pois);
			}
		}
	}

	private void confirmSelection() {
		// Nothing is sent until the list has loaded and an item is selected; before that the user
		// is told the data is still loading.
		if (resultAdapter != null && resultAdapter.getSelectedItem() != null) {
			if (reportMode) {
				Intent intent = new Intent(this, ReportActivity.class);
				intent.putExtra("ACTION_REPORT_WEATHER", resultAdapter.getSelectedItem());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				// Duplicates are detected by the address string alone; a match shows a message
				// instead of the add dialog.
				if (!favoriteStore.exists(resultAdapter.getSelectedItem().getAddress())) {
					AddAddressHelper.showAddDialog(this, resultAdapter.getSelectedItem(), new MapFinishCallback(this));
				} else {
					showToast("您所添加的地点已经存在，请重新选择");
				}
			}
		} else {
			showToast("尚未加载到数据,请稍等");
		}
	}

	@Override
	public void onPoiChoosed(PoiInfo info, String city, LatLng latLng) {
		if (!TextUtils.isEmpty(city)) {
			searchBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			searchBox.setGravity(Gravity.CENTER);
		}
		searchBox.setText(city);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}
}
