/*
 * Shows one of three 24-hour forecast panels, chosen through three tabs: precipitation (rain or
 * snow), temperature or air quality. The selected panel is held in pageType. A tab click sets it,
 * then updateTabSelection and refreshPage redraw the tabs and panel from it, and refreshPage also
 * reads the shared current weather. A WeatherEvent from the bus, received between onCreateView and
 * onDestroyView, sets the panel to air quality. It also starts two Volley requests for that
 * location's air-quality and temperature data, each with listeners that are handed this fragment.
 */
package com.bravetra.weather.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.event.WeatherEvent;
import com.bravetra.weather.util.ViewHolder;
import com.bravetra.weather.view.PageOneView;
import com.bravetra.weather.view.PageOneView.PageOneType;
import com.bravetra.weather.view.Weather24hAqiView;
import com.bravetra.weather.view.Weather24hTempView;
import com.squareup.otto.Subscribe;

/**
 * 24小时各种预测
 */
public class Fragment24Detail extends Fragment implements View.OnClickListener {

	boolean pageReady = false;

	/**
	 * Selected panel; starts on rain, is changed by the tabs and by onRefresh, and is read by
	 * refreshPage and updateTabSelection.
	 */
	PageOneType pageType = PageOneType.rain;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View v = layoutInflater.inflate(R.layout.fragment_24h_detail, viewGroup, false);

		// All three tabs go to onClick, which dispatches on the view id.
		ViewHolder.findViewCached(v, R.id.aqi_tv).setOnClickListener(this);
		ViewHolder.findViewCached(v, R.id.temp_tv).setOnClickListener(this);
		ViewHolder.findViewCached(v, R.id.rain_tv).setOnClickListener(this);

		refreshPage();
		// Registering lets onRefresh receive WeatherEvent posts; onDestroyView undoes it so a
		// destroyed view gets no further events.
		Mlog.getBus().register(this);

		return v;
	}

	@Override
	public void onDestroyView() {
		Mlog.getBus().unregister(this);
		super.onDestroyView();
	}

	boolean dataLoaded = false;

	/**
	 * Texts that isSnowing searches; weatherDesc is also shown as the rain panel's description.
	 */
	String weatherTypeText;
	String weatherDesc;

	/**
	 * 刷新页面
	 */
	final void refreshPage() {

		// Does nothing until both the shared current weather and this fragment's view exist.
		if (Mlog.currentWeather == null || getView() == null) {
			return;
		}

		View view = getView();

		TextView titleTextView = (TextView) ViewHolder.findViewCached(view, R.id.title_tv);
		TextView descTextView = (TextView) ViewHolder.findViewCached(view, R.id.desc_tv);
		View descWrapper = ViewHolder.findViewCached(view, R.id.desc_wrapper);
		PageOneView pageOneView = (PageOneView) ViewHolder.findViewCached(view, R.id.pageView);
		Weather24hAqiView aqiView = (Weather24hAqiView) ViewHolder.findViewCached(getView(), R.id.aqi_view);
		Weather24hTempView tempView = (Weather24hTempView) ViewHolder.findViewCached(getView(), R.id.temp_view);
		TextView rain_tv = (TextView) ViewHolder.findViewCached(view, R.id.rain_tv);

		// Rain and snow share one panel: the description area is shown, the other two charts are
		// hidden, and the page view is told which of the two to draw.
		if (PageOneType.rain == pageType || PageOneType.snow == pageType) {
			descTextView.setText(this.weatherDesc);
			rain_tv.setText("降水");
			titleTextView.setText("2小时\"分钟级\"降水预报");
			descWrapper.setVisibility(View.VISIBLE);

			aqiView.setVisibility(View.GONE);
			tempView.setVisibility(View.GONE);
			pageOneView.setPageType(pageType);

		} else if (pageType == PageOneType.temp) {

			descWrapper.setVisibility(View.GONE);
			aqiView.setVisibility(View.GONE);
			tempView.setVisibility(View.VISIBLE);
			titleTextView.setText("24小时体感温度预报");

		} else {

			descWrapper.setVisibility(View.GONE);
			aqiView.setVisibility(View.VISIBLE);
			tempView.setVisibility(View.GONE);
			titleTextView.setText("24小时空气质量预报");

		}

		// Passing null makes the highlighted tab follow pageType, so the tabs stay in step even
		// when the type was set without a click.
		updateTabSelection(null);
	}

	@Override public void onClick(View v) {

		switch (v.getId()) {

			case R.id.rain_tv:
			// The rain tab opens the snow page instead when either weather text mentions snow.
			boolean isSnowing = isSnowing();
			pageType = isSnowing ? PageOneType.snow : PageOneType.rain;
			break;

			case R.id.aqi_tv:
			pageType = PageOneType.aqi;
			break;

			case R.id.temp_tv:
			pageType = PageOneType.temp;
			break;

			default:
			// Clicks from any other view leave the page and tabs untouched.
			return;
		}
		updateTabSelection((TextView) v);
		refreshPage();

	}

	final boolean isSnowing() {
		// True if either text contains the snow character; a null text counts as no match.
		return (this.weatherTypeText != null && this.weatherTypeText.contains("雪") ||
				(this.weatherDesc != null && this.weatherDesc.contains("雪")));
	}

	private void updateTabSelection(TextView selectedTab) {
		View view = getView();

		// With no tab given, temp and aqi pick their own tabs, and rain or snow fall back to the
		// rain tab.
		if (selectedTab == null) {
			switch (pageType) {
				case temp:
				selectedTab = (TextView) ViewHolder.findViewCached(view, R.id.temp_tv);
				break;
				case aqi:
				selectedTab = (TextView) ViewHolder.findViewCached(view, R.id.aqi_tv);
				break;
				default:
				selectedTab = (TextView) ViewHolder.findViewCached(view, R.id.rain_tv);
				break;
			}
		}

		TextView[] tabs = new TextView[3];
		tabs[0] = (TextView) ViewHolder.findViewCached(view, R.id.aqi_tv);
		tabs[1] = (TextView) ViewHolder.findViewCached(view, R.id.temp_tv);
		tabs[2] = (TextView) ViewHolder.findViewCached(view, R.id.rain_tv);

		int unselectColor = getActivity().getResources().getColor(R.color.tab_unselect);

		// Exactly one tab gets white text on the filled round background; the rest get the
		// unselect color and background resource 0, which clears the background.
		for (TextView tab : tabs) {
			if (tab == selectedTab) {
				tab.setTextColor(Color.WHITE);
				tab.setBackgroundResource(R.drawable.btn_filled_round);
			} else {
				tab.setTextColor(unselectColor);
				tab.setBackgroundResource(0);
			}
		}

	}

	/**
	 * 切换位置
	 */
	@Subscribe
	public void onRefresh(WeatherEvent refreshActionEvent) {

		pageType = PageOneType.aqi;

		// The two forecasts are requested separately for the event's coordinates, each with its
		// own response and error listener.
		loadAqi(refreshActionEvent.getLng(), refreshActionEvent.getLat());

		loadTemperature(refreshActionEvent.getLng(), refreshActionEvent.getLat());

	}

	/**
	 * 根据经纬度获取24小时空气质量
	 */
	private void loadAqi(double lng, double lat) {

		ApiUrls.getInstance();
		String url = ApiUrls.getAqi24hUrl(String.valueOf(lng), String.valueOf(lat));

		JsonObjectRequest v24hAqiRequest =
				new JsonObjectRequest(
						url,
						new PoiWeatherResponseListener(Fragment24Detail.this, url),
						new Fragment24DetailErrorListener(Fragment24Detail.this));

		// The request only runs once it is added to the shared Volley queue, and its response
		// arrives later through the listener.
		VolleyHelper.getInstance(getActivity()).getRequestQueue().add(v24hAqiRequest);

	}


	/**
	 * 根据经纬度获取24小时体感温度
	 */
	private void loadTemperature(double lng, double lat) {

		ApiUrls.getInstance();
		String url = ApiUrls.getTemp24hUrl(String.valueOf(lng), String.valueOf(lat));

		JsonObjectRequest request = new JsonObjectRequest(
				url,
				new RainResponseListener(Fragment24Detail.this, url),
				new RainErrorListener(Fragment24Detail.this));

		VolleyHelper.getInstance(getActivity()).getRequestQueue().add(request);

	}

}
