/*
 * Shows today's conditions: temperature, weather and wind text, an AQI badge colored by band,
 * alert texts, and sunrise and sunset times. updateTodayUi fills most views from the shared
 * current weather and home texts, and onGetDayTime fills the sun times from a bus event. A
 * WeatherEvent starts a Volley request for that location's current weather. The root gets a touch
 * listener built around ToggleClickListener, and setDetailVisible with runFadeAnimation
 * cross-fades a detail panel against a hint arrow. animatorSet and hideRunnable are shared with
 * onDestroyView, which stops both before dropping the bus registration.
 */
package com.bravetra.weather.activities;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.util.ViewTouchListener;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.data.CurrentWeather;
import com.bravetra.weather.data.HomeText;
import com.bravetra.weather.event.DayTimeEvent;
import com.bravetra.weather.event.WeatherEvent;
import com.bravetra.weather.util.ViewHolder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日天气概况
 */
public class FragmentTodayDetail extends Fragment {

	boolean isExpanded = false;

	@Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

		View v = layoutInflater.inflate(R.layout.fragment_today_detail, viewGroup, false);

		Mlog.getBus().register(this);

		TextView tempTextView = (TextView) ViewHolder.findViewCached(v, R.id.temp_value);
		TextView tempUnitTextView = (TextView) ViewHolder.findViewCached(v, R.id.temp_unit_tv);
		TextView minusTempTextView = (TextView) ViewHolder.findViewCached(v, R.id.temp_negative_tv);

		// The three number views share a typeface loaded from the app's assets; the minus sign has
		// its own view so the value itself can be shown unsigned.
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "numbers_mac.ttf");
		tempTextView.setTypeface(type);
		tempUnitTextView.setTypeface(type);
		minusTempTextView.setTypeface(type);

		updateTodayUi();

		// The touch listener is handed a ToggleClickListener for this fragment and its root view.
		v.setOnTouchListener(new ViewTouchListener(v, new ToggleClickListener(FragmentTodayDetail.this, v)));

		return v;

	}

	/**
	 * 更新当日天气UI
	 */
	final void updateTodayUi() {

		// Returns early until both the shared current weather and the view exist.
		if (Mlog.currentWeather == null || getView() == null) {
			return;
		}

		CurrentWeather weatherStatus = Mlog.currentWeather;

		View v = getView();

		TextView tempTextView = (TextView) ViewHolder.findViewCached(v, R.id.temp_value);
		TextView windWeatherDesc = (TextView) ViewHolder.findViewCached(v, R.id.temp_weather_desc_tv);
		TextView aqiTextView = (TextView) ViewHolder.findViewCached(v, R.id.aqi_value_tv);
		TextView aqiDescTextView = (TextView) ViewHolder.findViewCached(v, R.id.aqi_desc_tv);
		TextView windDesc = (TextView) ViewHolder.findViewCached(v, R.id.temp_wind_desc_tv);
		ImageView alertIv = (ImageView) ViewHolder.findViewCached(v, R.id.alert_iv);
		// An empty temperature counts as 0; any other text must parse as a float, or Float.valueOf
		// throws. The value is truncated and shown unsigned: "-3.6" becomes -3, shown as 3 with
		// the minus view visible.
		float temperature = TextUtils.isEmpty(weatherStatus.getTemp()) ? 0 : Float.valueOf(weatherStatus.getTemp());
		tempTextView.setText(String.valueOf(Math.abs((int) temperature)));
		ViewHolder.findViewCached(v, R.id.temp_negative_tv).setVisibility(temperature < 0 ? View.VISIBLE : View.GONE);
		windWeatherDesc.setText(weatherStatus.getWcn());

		String AQI = weatherStatus.getAqi();
		aqiTextView.setText(AQI);
		// The AQI text is shown as is, and its numeric value picks the badge color; empty text is
		// treated as 0.
		float aqi = !TextUtils.isEmpty(AQI) ? Float.valueOf(AQI) : 0f;
		aqiTextView.setBackgroundDrawable(createBackground(aqiColor(aqi)));

		aqiDescTextView.setText(airQualityText(weatherStatus.getTip_aqi()));
		windDesc.setText("  " + weatherStatus.getWdirDesc().trim() + "  " + weatherStatus.getWind());

		alertIv.setOnClickListener(new ReportClickListener(this));

		// Alert texts are joined one per line; when the list is null or empty, the alert view
		// keeps its previous text.
		if (Mlog.homeTexts != null && Mlog.homeTexts.size() != 0) {

			StringBuilder sb = new StringBuilder();
			for (HomeText alertHomeText : Mlog.homeTexts) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(alertHomeText.getText());
			}

			TextView alertTextView = (TextView) ViewHolder.findViewCached(v, R.id.alert_text);
			alertTextView.setText(sb);
		}

	}

	/**
	 * Maps an AQI value to an ARGB color by bands with upper limits 50, 100, 150, 200 and 300,
	 * plus one band for 300 and above; for example 120 fails the first two tests and gets the
	 * third color.
	 */
	public static int aqiColor(float aqi) {
		if (aqi < 50) {
			return 0xff8fd100;
		} else if (aqi < 100) {
			return 0xfffdc543;
		} else if (aqi < 150) {
			return 0xfffb8045;
		} else if (aqi < 200) {
			return 0xffe8473f;
		} else if (aqi < 300) {
			return 0xffd20553;
		} else {
			return 0xff792349;
		}
	}

	private Drawable createBackground(int color) {

		GradientDrawable aqiBackground = new GradientDrawable();
		// The corner radius is 2 dp converted to pixels, for example 6 px at density 3.
		aqiBackground.setCornerRadius(2 * getResources().getDisplayMetrics().density);
		aqiBackground.setColor(color);
		return aqiBackground;

	}

	public final void setAlertState(int status) {
		View v = getView();
		if (v != null) {

			ImageView alert = (ImageView) ViewHolder.findViewCached(v, R.id.alert_iv);

			// Only status 2 shows the alert icon and makes it clickable; any other value hides it,
			// and without a view the call does nothing.
			if (2 == status) {
				alert.setVisibility(View.VISIBLE);
				alert.setClickable(true);
			} else {
				alert.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The two top grades get fixed phrases; any other signal is echoed after the same two-space
	 * prefix.
	 */
	private static String airQualityText(String signal) {
		if ("优".equals(signal)) {
			return "  空气清新";
		} else if ("良".equals(signal)) {
			return "  空气良好";
		} else {
			return "  " + signal;
		}
	}

	/**
	 * The current fade, kept so that a new fade or the view's destruction can cancel it first.
	 */
	AnimatorSet animatorSet;

	@Override public void onDestroyView() {

		// The running fade and the pending hide callback are stopped before the view goes away, so
		// neither touches a destroyed view.
		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.cancel();
		}

		if (getView() != null) {
			getView().removeCallbacks(hideRunnable);
		}

		Mlog.getBus().unregister(this);

		super.onDestroyView();
	}

	/**
	 * 切换位置
	 */
	@Subscribe
	public void onRefresh(WeatherEvent refreshActionEvent) {
		loadTodayData(refreshActionEvent.getLat(), refreshActionEvent.getLng());
	}

	/**
	 * 获取日出日落的时间
	 */
	@Subscribe
	public void onGetDayTime(DayTimeEvent dayTimeEvent) {
		// Expects exactly four values, sunrise hour and minute, then sunset hour and minute; any
		// other array is ignored. For example {6, 5, 18, 30} gives 06:05 and 18:30.
		int[] startAndEnds = dayTimeEvent.sunTimes;
		if (startAndEnds != null && startAndEnds.length == 4) {
			TextView sumRise = (TextView) ViewHolder.findViewCached(getView(), R.id.sunrise_tv);
			TextView sumSet = (TextView) ViewHolder.findViewCached(getView(), R.id.sunset_tv);

			String sr = "日出   " +  twoDigits(startAndEnds[0]) + ":" + twoDigits(startAndEnds[1]);
			String sm = twoDigits(startAndEnds[2]) + ":" + twoDigits(startAndEnds[3])  + "   日落";

			sumRise.setText(sr);
			sumSet.setText(sm);
		}
	}

	private static String twoDigits(int num) {
		// Pads values below 10 with a leading zero, so 7 becomes "07".
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/**
	 * 获取当日天气
	 */
	private void loadTodayData(double lat, double lng) {

		// Skips the request when detached, because the Volley queue is obtained through the
		// activity.
		if (getActivity() == null) {
			return;
		}

		ApiUrls.getInstance();
		String poiRequestUrl = ApiUrls.getCurrentWeatherUrl(String.valueOf(lng), String.valueOf(lat));
		JsonObjectRequest poiWeatherRequest = new JsonObjectRequest(poiRequestUrl,
				new TodayWeatherResponseListener(this, poiRequestUrl), new TodayErrorListener(this));
		VolleyHelper.getInstance(getActivity()).getRequestQueue().add(poiWeatherRequest);

	}

	void setDetailVisible(boolean visible) {

		if (getView() != null) {
			View v = getView();
			ViewHolder.findViewCached(v, R.id.today_detail);
			ViewHolder.findViewCached(v, R.id.hint_arrow_wrapper);

			// Any pending auto-hide and any running fade are cancelled first, so an older state
			// cannot override the new one.
			v.removeCallbacks(hideRunnable);
			if (animatorSet != null && animatorSet.isRunning()) {
				animatorSet.cancel();
			}
			if (!visible) {
				runFadeAnimation(false);

			} else {
				runFadeAnimation(true);
				// Showing schedules hideRunnable on the view to run four seconds later.
				v.postDelayed(hideRunnable, 4000);
			}
		}

	}

	Runnable hideRunnable = new ResetToggleRunnable(this);

	/**
	 * Walks the tree depth-first and animates only leaf views; each is set to the start alpha at
	 * once and gets its own 600 ms alpha animator, added to the shared list.
	 */
	private void fadeChildren(List<Animator> targetContainer, ViewGroup parent, float from, float to) {
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				fadeChildren(targetContainer, (ViewGroup) child, from, to);
			} else {

				ViewHelper.setAlpha(child, from);
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(child, "alpha", from, to);
				objectAnimator.setDuration(600L);
				targetContainer.add(objectAnimator);
			}
		}
	}

	private void runFadeAnimation(boolean show) {

		if (animatorSet != null && animatorSet.isRunning()) {
			animatorSet.cancel();
		}

		View v = getView();

		ViewGroup detailWrapper = (ViewGroup) ViewHolder.findViewCached(v, R.id.today_detail);
		ViewGroup hintArrowWrapper = (ViewGroup) ViewHolder.findViewCached(v, R.id.hint_arrow_wrapper);

		// The detail and the hint arrow fade in opposite directions: showing fades the detail in
		// and the arrow out, hiding the reverse.
		float from = show ? 0 : 1;
		float to = show ? 1 : 0;
		ArrayList<Animator> animators = new ArrayList<Animator>();
		// Both wrappers' leaves go into one list so the set plays every fade together.
		fadeChildren(animators, detailWrapper, from, to);
		fadeChildren(animators, hintArrowWrapper, to, from);

		animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.playTogether(animators);

		// Both wrappers are made visible before the start so a fade-in can be seen; the listener
		// is given the show flag.
		detailWrapper.setVisibility(View.VISIBLE);
		hintArrowWrapper.setVisibility(View.VISIBLE);

		animatorSet.addListener(new ToggleAnimationListener(FragmentTodayDetail.this, show));
		animatorSet.start();
	}

}
