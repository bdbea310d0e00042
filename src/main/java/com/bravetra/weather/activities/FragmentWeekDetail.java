/*
 * Shows hourly weather across seven days, with one dial (AQI, humidity, wind or temperature) for
 * the selected hour. Data either comes from an earlier load kept in weekStatusData or is requested
 * as a Volley string, started by onCreateView or a bus WeatherEvent. applyWeekStatus stores the
 * data, hands it to HourStatusView and scrolls to the current hour. HourStatusView reports hour
 * changes to onHourChange, which updates the visible dial and highlights the matching day label.
 * The four tabs set the show type through switchShowType, which keeps the tab, dial and chart in
 * step.
 */
package com.bravetra.weather.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.common.DateUtils;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.data.W_24h;
import com.bravetra.weather.data.WeekHourStatus;
import com.bravetra.weather.event.WeatherEvent;
import com.bravetra.weather.view.DialAqiView;
import com.bravetra.weather.view.DialHumidityView;
import com.bravetra.weather.view.DialTemperatureView;
import com.bravetra.weather.view.DialWindView;
import com.bravetra.weather.view.HourStatusView;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 当日每小时详情
 */
public class FragmentWeekDetail extends Fragment
		implements View.OnClickListener, HourStatusView.OnHourChangeListener {

	/**
	 * Last loaded hourly data; kept when the view is recreated so onCreateView can reuse it, and
	 * cleared by clearStatus.
	 */
	WeekHourStatus weekStatusData;

	HourStatusView hourStatusView;

	/**
	 * Time of the first hourly entry in yyyyMMddHH form; labelDays and onHourChange count days
	 * from it.
	 */
	String baseTime;
	boolean logEnabled = false;
	/**
	 * Seven day labels, where index 0 is yesterday and index 1 is today.
	 */
	TextView[] weekDays = new TextView[7];
	private SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA);
	private SimpleDateFormat weekDayFmt = new SimpleDateFormat("M/dd", Locale.CHINA);

	@Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

		Mlog.getBus().register(this);

		View v = layoutInflater.inflate(R.layout.fragment_week_detail, viewGroup, false);

		TextView[] dayViews = weekDays;

		findViews(v, dayViews,
				new int[]{R.id.tv_week_d1, R.id.tv_week_d2, R.id.tv_week_d3, R.id.tv_week_d4, R.id.tv_week_d5, R.id.tv_week_d6, R.id.tv_week_d7});

		for (int i = 0, len = weekDays.length; i < len; i++) {
			weekDays[i].setOnClickListener(new HourSetClickListener(FragmentWeekDetail.this, i));
		}

		v.findViewById(R.id.retinue_ll).setOnClickListener(new WeekDetailClickListener(this));

		hourStatusView = (HourStatusView) v.findViewById(R.id.hourStatusView);
		aqiDial = (DialAqiView) v.findViewById(R.id.aqiView);
		humidityDial = (DialHumidityView) v.findViewById(R.id.humDialView);
		temperatureDial = (DialTemperatureView) v.findViewById(R.id.temp_value);
		windDial = (DialWindView) v.findViewById(R.id.windDialView);
		humTab = (TextView) v.findViewById(R.id.tv_hum);
		tempTab = (TextView) v.findViewById(R.id.tv_temp);
		aqiTab = (TextView) v.findViewById(R.id.tv_aqi);
		windTab = (TextView) v.findViewById(R.id.tv_wind);
		humTab.setOnClickListener(this);
		tempTab.setOnClickListener(this);
		aqiTab.setOnClickListener(this);
		windTab.setOnClickListener(this);
		hourStatusView.setOnHourChangeListener(this);
		// Starts on the temperature view by taking the same path as a tab click.
		onClick(tempTab);

		// With data from an earlier view, the labels and chart are rebuilt without a request. A
		// day set through setSelectedDay is clicked once and then reset; otherwise today is
		// clicked.
		if (weekStatusData != null) {

			if (weekStatusData.getW_24h() != null && weekStatusData.getW_24h().size() > 0) {
				baseTime = weekStatusData.getW_24h().get(0).getTime();
				labelDays(baseTime);
			}

			applyWeekStatus(weekStatusData);

			if (selectDay != -1) {
				weekDays[selectDay].performClick();
				selectDay = -1;
			} else {
				weekDays[1].performClick();
			}

		} else {
			// With no data yet, fetches for the shared location if there is one.
			if (Mlog.location != null) {
				loadWeatherByCoords(Mlog.location.getLng(), Mlog.location.getLat());
			}
		}

		return v;
	}

	/**
	 * Dropping the data makes the next onCreateView fetch again.
	 */
	public final void clearStatus() {
		this.weekStatusData = null;
	}

	void scrollToCurrentHour() {

		if (getActivity() == null)
			return;

		Calendar ca = Calendar.getInstance();
		int hour = ca.get(Calendar.HOUR_OF_DAY);
		int m = ca.get(Calendar.MINUTE);
		// Adds 24 so the position lands in the second day, the one labelled today; for example
		// 14:30 gives 14 + 24 + 0.5 = 38.5.
		float progressHour = hour + 24 + (m / 60f);
		hourStatusView.setHour(progressHour);
	}

	@Override public void onDestroyView() {
		Mlog.getBus().unregister(this);
		super.onDestroyView();
	}

	@Subscribe
	public void onRefresh(WeatherEvent refreshActionEvent) {
		loadWeekWeather(refreshActionEvent.getLng(), refreshActionEvent.getLat());
	}

	private SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

	/**
	 * Label i shows baseTime plus i days in M/dd form, except the first two, which get fixed
	 * words. The calendar still advances on those two, so the third label is two days on. A time
	 * that fails to parse leaves the labels unchanged.
	 */
	void labelDays(String baseTime) {
		try {
			Date date = dateFmt.parse(baseTime);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			int i = 0;
			for (TextView day : weekDays) {
				if (i == 0) {
					weekDays[0].setText("昨天");
				} else if (i == 1) {
					weekDays[1].setText("今天");
				} else {
					day.setText(weekDayFmt.format(c.getTime()));
				}
				c.add(Calendar.DATE, 1);
				i++;
			}
		} catch (ParseException e) {
			if (logEnabled) Log.e("---", "parse date error->" + baseTime, e);
		}
	}

	/**
	 * Coordinates arrive as text; if either fails to parse, nothing is requested.
	 */
	private void loadWeatherByCoords(String lng, String lat) {
		double dLat;
		double dLng;
		try {
			dLat = Double.valueOf(lat);
			dLng = Double.valueOf(lng);
		} catch (Exception ex) {
			if (logEnabled) Log.e("FragmentWeekDetail", "");
			return;
		}
		loadWeekWeather(dLng, dLat);
	}

	/**
	 * 获取指定经纬度的天气数据
	 */
	private void loadWeekWeather(double lng, double lat) {
		String requestUrl = null;

		String allData = null;
		if (!TextUtils.isEmpty(allData)) {
			ApiUrls.getInstance();
			requestUrl = ApiUrls.getDefaultWeekHourUrl();
		} else {
			// When both coordinates are -1, no request is made.
			if (lat == -1 && lng == -1) {
				return;
			}
			ApiUrls.getInstance();
			requestUrl = ApiUrls.getWeekHourUrl(lng, lat);
		}
		if (logEnabled) Log.d("FragmentWeekDetail", "url=" + requestUrl);
		// The body is fetched as a plain string and passed to WeekHourResponseListener.
		StringRequest hourStatusRequest = new StringRequest(requestUrl,
				new WeekHourResponseListener(FragmentWeekDetail.this),
				new WeekDetailErrorListener(FragmentWeekDetail.this));
		VolleyHelper.getInstance(getActivity()).getRequestQueue().add(hourStatusRequest);
	}

	/**
	 * Needs hourStatusView, so it must run after onCreateView has set it.
	 */
	void applyWeekStatus(WeekHourStatus weekStatus) {
		weekStatusData = weekStatus;
		hourStatusView.setData(weekStatusData);
		scrollToCurrentHour();
	}

	private DialAqiView aqiDial;
	private DialHumidityView humidityDial;
	private DialWindView windDial;
	private DialTemperatureView temperatureDial;

	private TextView tempTab;
	private TextView humTab;
	private TextView aqiTab;
	private TextView windTab;

	@Override
	public void onHourChange(int hour, W_24h hourStatus) {
		// Only the dial for the current show type gets the hour's values.
		HourStatusView.SHOW_TYPE showType = hourStatusView.getShowType();

		switch (showType) {
			case AQI:
				float progress = hourStatus.getAqi();
				aqiDial.setProgress(progress, hourStatus.getTip_aqi());
				break;

			case HUM:
				humidityDial.setProgress(hourStatus.getHum(), hourStatus.getTip_hum());
				break;

			case WIND:
				windDial.setProgress(hourStatus.getWdir(), hourStatus.getWs(), hourStatus.getTip_wind());
				break;
			case TEMP:
				temperatureDial.setTemperature(hourStatus.getSt(), hourStatus.getTip_st());
				break;
			default:
				break;
		}

		int selectedIndex = 0;
		try {
			// Both times drop their last two characters, the hour, which leaves yyyyMMdd for df,
			// so the index is the day offset from baseTime. If parsing fails it stays 0 and the
			// first label is highlighted.
			selectedIndex =
					DateUtils.daysBetween(baseTime.substring(0, baseTime.length() - 2),
							hourStatus.getTime().substring(0, hourStatus.getTime().length() - 2), df);
		} catch (Exception ex) {
			if (logEnabled) Log.e("FragmentWeekDetail", "parse date failed!");
		}
		int i = 0;
		// The selected day gets the selected background and opaque white text; the others get
		// semi-transparent white.
		for (TextView view : weekDays) {
			view.setBackgroundResource(i == selectedIndex ? R.drawable.bg_day_selected : 0);
			view.setTextColor(i == selectedIndex ? 0xffffffff : 0x80ffffff);
			i++;
		}

	}

	private void switchShowType(HourStatusView.SHOW_TYPE showType) {

		int selectedIndex = -1;
		switch (showType) {

			case AQI:
				selectedIndex = 0;
				break;

			case HUM:
				selectedIndex = 1;
				break;

			case WIND:
				selectedIndex = 2;
				break;

			case TEMP:
				selectedIndex = 3;
				break;

			default:
				return;
		}

		// Tabs and dials share the index order AQI, HUM, WIND, TEMP, matching the switch above;
		// the chosen pair is shown and turned white, the rest hidden and dimmed.
		TextView[] tabList = {aqiTab, humTab, windTab, tempTab};
		View[] dialList = {aqiDial, humidityDial, windDial, temperatureDial};

		for (
				int i = 0, dialListLength = dialList.length; i < dialListLength; ++i) {

			if (i == selectedIndex) {
				dialList[i].setVisibility(View.VISIBLE);
				tabList[i].setTextColor(Color.WHITE);
			} else {
				dialList[i].setVisibility(View.GONE);
				tabList[i].setTextColor(0x4cffffff);
			}
		}

		hourStatusView.setShowType(showType);
	}

	public final void setSelectedDay(int index) {
		this.selectDay = index;
	}

	/**
	 * -1 means no pending day selection.
	 */
	int selectDay = -1;

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_aqi:
			switchShowType(HourStatusView.SHOW_TYPE.AQI);
			break;

			case R.id.tv_hum:
			switchShowType(HourStatusView.SHOW_TYPE.HUM);
			break;

			case R.id.tv_wind:
			switchShowType(HourStatusView.SHOW_TYPE.WIND);
			break;

			case R.id.tv_temp:
			switchShowType(HourStatusView.SHOW_TYPE.TEMP);
			break;
			default:
			break;
		}
	}

	private static <T extends View> void findViews(View parantView, T[] targetContainer, int[] viewIds) {
		// Fills exactly the first seven entries, whatever the array lengths.
		for (int i = 0, viewLen = 6, bound = 1 + viewLen; i < bound; i++) {
			targetContainer[i] = (T) parantView.findViewById(viewIds[i]);
		}
	}

}
