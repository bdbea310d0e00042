package com.bravetra.weather.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.android.volley.toolbox.StringRequest;
import com.bravetra.weather.R;
import com.bravetra.weather.data.WeekWeatherData;
import com.bravetra.weather.data.WidgetData;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.helper.WeatherIconResolver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一周天气小部件: the current weather of WidgetSimpleOneProvider plus the forecast of the days
 * after yesterday, fetched with the current weather.
 */
public class Widget24Provider extends WidgetSimpleOneProvider {
	/**
	 * The three arrays are parallel: column i uses DAYS[i], ICONS[i] and TEMPS[i], so at most six
	 * days are shown.
	 */
	private static final int[] DAYS = {R.id.week_day1, R.id.week_day2, R.id.week_day3, R.id.week_day4, R.id.week_day5, R.id.week_day6};
	private static final int[] ICONS = {R.id.week_icon1, R.id.week_icon2, R.id.week_icon3, R.id.week_icon4, R.id.week_icon5, R.id.week_icon6};
	private static final int[] TEMPS = {R.id.week_temp1, R.id.week_temp2, R.id.week_temp3, R.id.week_temp4, R.id.week_temp5, R.id.week_temp6};
	/** Like the current weather cache, static so it outlives the provider instance. */
	static final Map<Integer, List<WeekWeatherData>> weekWeatherCache = new HashMap<>();

	@Override
	protected int getLayoutId() {
		return R.layout.widget_24;
	}

	/**
	 * The week forecast is fetched whenever the current weather is, and when none is cached.
	 */
	@Override
	protected boolean fetchWeather(Context context, boolean isForce, int widgetId) {
		boolean fresh = super.fetchWeather(context, isForce, widgetId);
		// Requested when super returns false or when nothing is cached for this widget id.
		if (!fresh || weekWeatherCache.get(widgetId) == null) {
			WidgetData data = loadWidgetData(context, widgetId);
			// getWeekWeatherUrl takes longitude first; parseDouble throws if the stored
			// coordinates are missing or not numbers.
			String url = ApiUrls.getWeekWeatherUrl(Double.parseDouble(data.getLng()), Double.parseDouble(data.getLat()));
			// The result arrives later through the listeners; the value returned below reflects
			// only super's result.
			VolleyHelper.getInstance(context).getRequestQueue().add(new StringRequest(url,
					new WeekWeatherResponseListener(this, widgetId, context), new WeatherErrorListener(this)));
		}
		return fresh;
	}

	@Override
	protected void updateViews(Context context, int widgetId) {
		super.updateViews(context, widgetId);
		List<WeekWeatherData> days = weekWeatherCache.get(widgetId);
		if (days != null) {
			updateWeekViews(context, widgetId, days);
		}
	}

	/** One column per day: the date (MM/dd), the afternoon icon and the low~high temperature. */
	void updateWeekViews(Context context, int widgetId, List<WeekWeatherData> days) {
		if (days == null) {
			return;
		}
		RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
		for (int i = 0; i < DAYS.length && i < days.size(); i++) {
			WeekWeatherData day = days.get(i);
			String time = day.getTime();
			// An eight-character yyyyMMdd time shows as MM/dd from characters 4-5 and 6-7; any
			// other length is shown unchanged.
			views.setTextViewText(DAYS[i], time.length() == 8 ? time.substring(4, 6) + "/" + time.substring(6) : time);
			views.setImageViewResource(ICONS[i], WeatherIconResolver.getIconResId(context, day.getWcode_pm(), ""));
			// Rounded to whole degrees; e.g. 12.5 and 20.4 show as 13~20°.
			views.setTextViewText(TEMPS[i], Math.round(day.getTmin()) + "~" + Math.round(day.getTmax()) + "°");
		}
		AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}

	@Override
	protected void onWidgetDeleted(int widgetId) {
		// Removes the entry so a deleted widget id leaves nothing behind in the static map.
		weekWeatherCache.remove(widgetId);
	}
}
