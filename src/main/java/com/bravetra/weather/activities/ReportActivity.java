/*
 * Lets the user report the weather at a place: it shows an address, a grid of selectable weather
 * labels and an alarm wheel, and posts the choice as a form request. The place comes from a
 * serialized PoiInfo extra under "ACTION_REPORT_WEATHER", read both in onCreate and in
 * onNewIntent. Without that extra, the located address and coordinates held in GLOBAL_DATA are
 * used instead. The grid, wheel, response and error listeners are each built with this activity.
 * They can reach the package-visible fields weatherCode and selectedAlarm, and showReportDialog.
 */
package com.bravetra.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.AppUtils;
import com.bravetra.weather.helper.ReportTask;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.data.GLOBAL_DATA;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.util.SelectableTextAdapter;
import com.bravetra.weather.view.InnerGridView;
import com.bravetra.weather.view.WheelView;
import com.android.volley.toolbox.JsonObjectPostRequest;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifTextView;

public class ReportActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The place chosen for the report; null means the located position in GLOBAL_DATA is used. It
	 * is cleared in onDestroy.
	 */
	private PoiInfo poiInfo;
	SelectableTextAdapter weatherAdapter;

	int[] weatherCodes = new int[] {
			0, 1, 2, 3, 13, 18, 53, 29
	};
	/**
	 * Sent as the "weather" parameter; it defaults to 0 until something assigns it.
	 */
	int weatherCode;
	/**
	 * A value of -1 means no alarm was chosen, and it is then sent as "0".
	 */
	int selectedAlarm = -1;

	ReportTask reportTask;

	private TextView addressView;
	private InnerGridView weatherGrid;
	WheelView alarmWheel;
	GifTextView gifView;
	
	private String[] weatherLabels = new String[] {
			"高温", "寒潮", "大风", "暴雨", "暴雪", "冰雹", "积水", "道路结冰", "能见度低"
	};
	private int weatherIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		// This must run before initViews, which picks the address text from poiInfo.
		loadPoi(getIntent());

		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		loadPoi(intent);

		// The address view only exists once initViews has run, and a missing place leaves the old
		// text shown.
		if (poiInfo != null && addressView != null) {
			addressView.setText(poiInfo.getAddress());
		}
	}

	/**
	 * A non-null intent without the extra sets poiInfo back to null, because getSerializableExtra
	 * returns null for an absent key.
	 */
	private void loadPoi(Intent i) {
		if (i != null) {
			poiInfo = (PoiInfo) i
					.getSerializableExtra("ACTION_REPORT_WEATHER");
		}
	}

	private void initViews() {
		addressView = (TextView) findViewById(R.id.location_show_tv);

		GLOBAL_DATA gd = GLOBAL_DATA.getInstance(this);

		if (poiInfo != null) {
			addressView.setText(poiInfo.getAddress());
		} else {
			// If there is neither a place nor a located address, the layout's own text stays.
			if (!TextUtils.isEmpty(gd.getLocatedAddr()))
				addressView.setText(gd.getLocatedAddr());
		}

		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.map_iv).setOnClickListener(this);

		weatherGrid = (InnerGridView) findViewById(R.id.weather_grid);
		weatherAdapter = new SelectableTextAdapter(this, weatherLabels);
		weatherGrid.setOnItemClickListener(new ReportItemClickListener(this));
		weatherGrid.setAdapter(weatherAdapter);

		findViewById(R.id.report_button_iv).setOnClickListener(this);

		alarmWheel = (WheelView) findViewById(R.id.warning_wheel);
		alarmWheel.setOffset(2);
		// The runnable is queued on the wheel's message loop, so it runs after onCreate returns
		// rather than during it.
		alarmWheel.post(new ReportSpinnerRunnable(this));

		gifView = (GifTextView) findViewById(R.id.gif);
		

		alarmWheel.setOnWheelViewListener(new ReportWheelListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.map_iv:
			Intent i = new Intent(this, MapActivity.class);
			// The map is opened in a new task, and the boolean true is stored under the same key
			// that loadPoi reads as a PoiInfo.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("ACTION_REPORT_WEATHER", true);
			startActivity(i);
			break;
		case R.id.report_button_iv:
			// Without a network, only a toast is shown and no request is queued.
			if (AppUtils.isNetworkAvailable(this))
				submitReport();
			else
				showToast(getString(R.string.no_network_connection));
			break;
		default:
			break;
		}
	}

	private void submitReport() {
		GLOBAL_DATA gd = GLOBAL_DATA.getInstance(this);

		String accessToken = XGPushConfig.getToken(this);

		Map<String, String> params = new HashMap<String, String>();
		// The push token from XGPushConfig identifies the device to the report endpoint.
		params.put("token", accessToken);
		if (poiInfo != null) {
			// The numbers are turned into strings by concatenation, for example 116.4 becomes
			// "116.4".
			params.put("lon", poiInfo.getLng() + "");
			params.put("lat", poiInfo.getLat() + "");
		} else {
			params.put("lon", gd.getLng() + "");
			params.put("lat", gd.getLat() + "");
		}
		params.put("add", gd.getLocatedAddr());
		params.put("weather", weatherCode + "");
		// For example, selectedAlarm -1 sends alarm "0", and selectedAlarm 3 sends "3".
		if (-1 != selectedAlarm) {
			params.put("alarm", selectedAlarm + "");
		} else {
			params.put("alarm", "0");
		}

		String URI_WEATHER_REPORT = ApiUrls.getInstance().getReportWeatherUrl();
		JsonObjectPostRequest req = new JsonObjectPostRequest(URI_WEATHER_REPORT,
				new ReportResponseListener(this), new ReportErrorListener(this),
				params);
		// The request goes on the queue built from the application context, not on one tied to
		// this activity.
		VolleyHelper.getInstance(getApplicationContext()).getRequestQueue().add(req);
	}

	final void showReportDialog(final String title, final String time, final String msg) {
		// Each call replaces the previous reportTask reference, and the close listener is attached
		// after show.
		reportTask = new ReportTask(this, title, time, msg);
		reportTask.show();
		reportTask.setCloseClickListener(new ReportCloseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		poiInfo = null;
	}

}
