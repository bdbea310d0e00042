/*
 * Drives a home-screen weather widget: it fetches current weather per widget id over Volley,
 * caches it and redraws the widget through RemoteViews. A one-minute alarm redraws the clock and
 * refetches the weather once the cache is two hours old. Tapping the location label opens an
 * in-widget picker of up to three places, the located place first and then saved addresses.
 * Choosing one stores it in WidgetDatabase, clears the cache and forces a fetch. The
 * current-weather listener fills weatherCache and updateTimes and then calls back into
 * updateViews, which draws the full layout only once a cache entry exists. Subclasses can change
 * the layout through getLayoutId and react to removal through onWidgetDeleted.
 */
package com.bravetra.weather.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.helper.WeatherIconResolver;
import com.bravetra.weather.data.CurrentWeather;
import com.bravetra.weather.data.GLOBAL_DATA;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.data.WidgetData;
import com.mlog.db.AddressDatabase;
import com.mlog.db.WidgetDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WidgetSimpleOneProvider extends AppWidgetProvider {
	private Handler handler;
	private GLOBAL_DATA globalData;
	private AddressDatabase addressDatabase;
	private VolleyHelper volleyHelper;
	private WidgetDatabase widgetDatabase;
	static long lastUpdateTime;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;
	private TextView tempTextView;
	/**
	 * Android creates a new receiver instance for each broadcast, so per-widget weather and fetch
	 * times live in static maps shared by every instance in the process. Instance fields such as
	 * globalData and volleyHelper are filled lazily on each call path.
	 */
	static final HashMap<Integer, CurrentWeather> weatherCache;
	static final HashMap<Integer, Long> updateTimes;
	/**
	 * Maps exact, trimmed warning texts to the colour resource for the comment line; any other
	 * warning falls back to widget_text.
	 */
	private static final HashMap<String, Integer> warnColors;

	static {
		weatherCache = new HashMap<Integer, CurrentWeather>();
		updateTimes = new HashMap<Integer, Long>();
		warnColors = new HashMap<String, Integer>();
		warnColors.put("有点冷,记得添衣", R.color.widget_text_cold);
		warnColors.put("有点热,不要烦躁", R.color.widget_text_hot);
	}

	public WidgetSimpleOneProvider() {
		// Both formats use the default locale; dateFormat gives month, day and weekday name, and
		// timeFormat gives a 24-hour clock.
		this.dateFormat = new SimpleDateFormat("MM月dd日 EE");
		this.timeFormat = new SimpleDateFormat("HH:mm");
		// Bound to the main looper, so the delayed icon reset in setLoadingIcon runs on the main
		// thread.
		this.handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Subclasses can override this to reuse all the drawing code with another layout; updateViews
	 * also picks its background rules by this value.
	 */
	protected int getLayoutId() {
		return R.layout.widget_simple_one;
	}

	/**
	 * Cancels both tick alarms that a removed widget may own; both use the widget id as request
	 * code.
	 */
	public void onDeleted(Context context, int[] appWidgetId) {
		super.onDeleted(context, appWidgetId);
		int i = 0;
		while(i < appWidgetId.length) {
			int widgetId = appWidgetId[i];
			Intent intent = new Intent("com.bravetra.weatherist.ACTION_TIME_TICK");
			intent.putExtra("WIDGET_ID_STR", widgetId);
			intent.putExtra("appWidgetId", widgetId);
			intent.setClass(context, this.getClass());
			// Extras play no part in PendingIntent matching, so this intent without data matches
			// the tick alarm set in the DATE_CHANGED/TIME_SET branch of onReceive.
			PendingIntent tickPending = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(tickPending);
			// The tick alarm set in onUpdate carries a data Uri, so it is a separate PendingIntent.
			intent.setData(Uri.parse("widgetid://" + widgetId));
			am.cancel(PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			++i;
		}
	}

	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	public void onReceive(Context context, Intent intent) {
		// super.onReceive first routes the standard widget broadcasts to onUpdate, onDeleted and
		// the other callbacks; the branches below then handle this provider's own actions and a
		// few system ones.
		super.onReceive(context, intent);
		int appWidgetId = intent.getIntExtra("WIDGET_ID_STR", 0);
		int widgetId = intent.getIntExtra("appWidgetId", 0);
		// The id may arrive under either extra, and WIDGET_ID_STR wins; if both give 0 there is no
		// widget and the broadcast is ignored.
		appWidgetId = appWidgetId == 0 ? widgetId : appWidgetId;
		if(appWidgetId != 0) {
			if("com.bravetra.weatherist.ACTION_TIME_TICK".equals(intent.getAction())) {
				// Minute tick: redraws the clock from the cache and refetches only when the cache
				// is missing or stale.
				this.refreshWidget(context, appWidgetId);
			} else if("android.intent.action.DATE_CHANGED".equals(intent.getAction()) || "android.intent.action.TIME_SET".equals(intent.getAction())) {
				this.refreshWidget(context, appWidgetId);
				long now = System.currentTimeMillis();
				Intent tickIntent = new Intent("com.bravetra.weatherist.ACTION_TIME_TICK");
				tickIntent.putExtra("WIDGET_ID_STR", appWidgetId);
				tickIntent.setClass(context, this.getClass());
				// This tick has no data Uri, so it is a separate alarm from the one set in
				// onUpdate; a later call with the same request code replaces it and realigns it to
				// the new clock.
				PendingIntent pi = PendingIntent.getBroadcast(context, appWidgetId, tickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// Repeat every minute, starting at the next full minute.
				long first = now + 60000L - now % 60000L;
				am.setRepeating(AlarmManager.RTC, first, 60000L, pi);
			} else if("com.bravetra.weatherist.ACTION_REFRESH".equals(intent.getAction())) {
				// A user refresh always fetches and ignores the age of the cache.
				this.fetchWeather(context, true, appWidgetId);
			} else if("com.bravetra.weatherist.ACTION_LOCATION_CHAGE".equals(intent.getAction())) {
				// Position 0 opens the picker; it is also the default when the extra is absent, as
				// in the location-label intent from updateViews. Positions 1 to 3 are picker
				// entries.
				int position = intent.getIntExtra("WIDGET_LOCATION_POS", 0);
				String focusedPoi = intent.getStringExtra("WIDGET_ID_SELECTION_NAME");
				intent.getSerializableExtra("WIDGET_DATA");
				intent.removeExtra("WIDGET_DATA");
				intent.removeExtra("WIDGET_LOCATION_POS");
				// Positions below 0 or above 3 match no case and change nothing.
				switch(position) {
				case 0:
					this.updateLocationViews(context, appWidgetId, focusedPoi);
					return;
				case 1:
				case 2:
				case 3:
					ArrayList<PoiInfo> pois = this.buildPoiList(context);
					if(pois.size() >= position) {
						// Positions map to list index position - 1; a place removed since the
						// picker was shown leaves the list shorter, and only the refresh is shown.
						PoiInfo poi = pois.get(position - 1);
						WidgetData widgetData = new WidgetData();
						widgetData.setCity(poi.getCity());
						widgetData.setAddress(poi.getAddress());
						widgetData.setLat(poi.getLat());
						widgetData.setLng(poi.getLng());
						widgetData.setComment(poi.getComment());
						widgetData.setWidgetId(appWidgetId);
						widgetData.setName(poi.getName());
						// Binds the chosen place to this widget, updating the stored row if one
						// exists or else inserting the first.
						boolean hasData = WidgetDatabase.getInstance(context).hasWidgetData(appWidgetId);
						if(hasData) {
							WidgetDatabase.getInstance(context).updateWidgetData(widgetData, appWidgetId);
						} else {
							WidgetDatabase.getInstance(context).insertWidgetData(widgetData);
						}

						// showRefreshButton clears the cache and forces a fetch, so the widget
						// redraws for the new place.
						this.showRefreshButton(context, appWidgetId);
					} else {
						this.showRefreshButton(context, appWidgetId);
					}
				}
			} else if("android.appwidget.action.APPWIDGET_DELETED".equals(intent.getAction())) {
				// Removal drops the stored binding and the cached weather; updateTimes keeps its
				// entry, but fetchWeather reads it only while a cache entry exists.
				boolean hasWidgetData = WidgetDatabase.getInstance(context).hasWidgetData(appWidgetId);
				if(hasWidgetData) {
					WidgetDatabase.getInstance(context).deleteWidgetData(String.valueOf(appWidgetId));
				}

				weatherCache.remove(appWidgetId);
				this.onWidgetDeleted(appWidgetId);
			} else if("android.appwidget.action.APPWIDGET_UPDATE_OPTIONS".equals(intent.getAction())) {
				;
			}
		}

	}

	/**
	 * Hook for subclasses, called after the shared cleanup for a removed widget; it is empty here.
	 */
	protected void onWidgetDeleted(int widgetId) {
	}

	/**
	 * Hides the picker, shows the refresh button and wires a tap on the time text to
	 * ACTION_REFRESH, then starts a forced fetch. The cached weather is removed first, so any
	 * redraw before the new response, such as a minute tick, shows the bare layout and not the old
	 * place's weather.
	 */
	protected void showRefreshButton(Context context, int widgetId) {
		weatherCache.remove(widgetId);
		RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutId());
		views.setViewVisibility(R.id.tv_locations, View.GONE);
		views.setViewVisibility(R.id.tv_refresh_btn, View.VISIBLE);
		views.setInt(R.id.widget_layout_bg, "setBackgroundResource", R.drawable.widget_bg);
		Intent intent = new Intent("com.bravetra.weatherist.ACTION_REFRESH");
		intent.putExtra("WIDGET_ID_STR", widgetId);
		intent.setClass(context, this.getClass());
		PendingIntent pi = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.tv_time, pi);
		AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
		this.fetchWeather(context, true, widgetId);
	}

	/**
	 * When GLOBAL_DATA is available, index 0 holds the located place, followed by the addresses in
	 * the order getAddresses returns them; each picker position is its index plus one.
	 */
	private ArrayList<PoiInfo> buildPoiList(Context context) {
		if(this.addressDatabase == null) {
			this.addressDatabase = AddressDatabase.getInstance(context);
		}

		ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
		if(this.globalData == null) {
			this.globalData = GLOBAL_DATA.getInstance(context);
		}

		if(this.globalData != null) {
			PoiInfo located = new PoiInfo();
			located.setAddress(this.globalData.getLocatedAddr());
			located.setCity(this.globalData.getLocatedCity());
			located.setName(this.globalData.getLocatedCity());
			located.setLat(this.globalData.getLat() + "");
			located.setLng(this.globalData.getLng() + "");
			pois.add(located);
		}

		pois.addAll(this.addressDatabase.getAddresses());
		return pois;
	}

	/**
	 * Draws the picker with up to three entries from buildPoiList, each tapping back with its
	 * position, and highlights the entry whose address equals focusedPoi. With an empty list
	 * nothing is drawn.
	 */
	private void updateLocationViews(Context context, int widgetId, String focusedPoi) {
		ArrayList<PoiInfo> pois = this.buildPoiList(context);
		if(pois.size() > 0) {
			WidgetData data2 = null;
			WidgetData data3 = null;
			RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutId());
			views.setViewVisibility(R.id.tv_locations, View.VISIBLE);
			views.setViewVisibility(R.id.tv_refresh_btn, View.GONE);
			PoiInfo poi1 = pois.get(0);
			PoiInfo poi2 = null;
			PoiInfo poi3 = null;
			if(pois.size() > 1) {
				poi2 = pois.get(1);
			}

			if(pois.size() > 2) {
				poi3 = pois.get(2);
			}

			views.setTextViewText(R.id.tv_address1, poi1.getCity());
			WidgetData data1 = new WidgetData();
			Intent intent = new Intent("com.bravetra.weatherist.ACTION_LOCATION_CHAGE");
			intent.putExtra("WIDGET_LOCATION_POS", 1);
			intent.putExtra("WIDGET_ID_STR", widgetId);
			intent.putExtra("appWidgetId", widgetId);
			intent.setClass(context, this.getClass());
			data1.setLat(poi1.getLat() + "");
			data1.setLng(poi1.getLng() + "");
			data1.setCity(poi1.getCity());
			data1.setComment(poi1.getComment());
			data1.setAddress(poi1.getAddress());
			data1.setWidgetId(widgetId);
			intent.putExtra("WIDGET_DATA", data1);
			intent.putExtra("WIDGET_ID_SELECTION_NAME", poi1.getAddress());
			views.setTextViewText(R.id.tv_address1, formatLocationLabel(poi1));
			PendingIntent firstPending = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.tv_address1, firstPending);
			Intent entryIntent;
			PendingIntent pi;
			if(poi2 != null) {
				entryIntent = new Intent("com.bravetra.weatherist.ACTION_LOCATION_CHAGE");
				entryIntent.putExtra("WIDGET_LOCATION_POS", 2);
				entryIntent.putExtra("WIDGET_ID_STR", widgetId);
				entryIntent.setClass(context, this.getClass());
				entryIntent.putExtra("WIDGET_ID_SELECTION_NAME", poi2.getAddress());
				views.setTextViewText(R.id.tv_address2, formatLocationLabel(poi2));
				data2 = new WidgetData();
				data2.setLat(poi2.getLat() + "");
				data2.setLng(poi2.getLng() + "");
				data2.setCity(poi2.getCity());
				data2.setComment(poi2.getComment());
				data2.setAddress(poi2.getAddress());
				data2.setWidgetId(widgetId);
				entryIntent.putExtra("appWidgetId", widgetId);
				entryIntent.putExtra("WIDGET_DATA", data2);
				// Each entry has its own request code (widgetId, +999, +1000). With equal action
				// and component, a shared code would let FLAG_UPDATE_CURRENT overwrite one entry's
				// extras with another's.
				pi = PendingIntent.getBroadcast(context, widgetId + 999, entryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.tv_address2, pi);
			}

			if(poi3 != null) {
				entryIntent = new Intent("com.bravetra.weatherist.ACTION_LOCATION_CHAGE");
				entryIntent.putExtra("WIDGET_LOCATION_POS", 3);
				entryIntent.putExtra("WIDGET_ID_STR", widgetId);
				entryIntent.setClass(context, this.getClass());
				entryIntent.putExtra("WIDGET_ID_SELECTION_NAME", poi3.getAddress());
				views.setTextViewText(R.id.tv_address3, formatLocationLabel(poi3));
				data3 = new WidgetData();
				data3.setLat(poi3.getLat() + "");
				data3.setLng(poi3.getLng() + "");
				data3.setCity(poi3.getCity());
				data3.setComment(poi3.getComment());
				data3.setAddress(poi3.getAddress());
				data3.setWidgetId(widgetId);
				entryIntent.putExtra("WIDGET_DATA", data3);
				entryIntent.putExtra("appWidgetId", widgetId);
				pi = PendingIntent.getBroadcast(context, widgetId + 1000, entryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.tv_address3, pi);
			}

			// With no focus name only the first entry is highlighted; a name that matches no entry
			// leaves every background as the layout defines it.
			if(TextUtils.isEmpty(focusedPoi)) {
				views.setInt(R.id.tv_address1, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_selected));
			} else if(poi1.getAddress().equals(focusedPoi)) {
				views.setInt(R.id.tv_address1, "setBackgroundResource", R.drawable.widget_location_focused);
				views.setInt(R.id.tv_address2, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_unselected));
				views.setInt(R.id.tv_address3, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_unselected));
			} else if(poi2 != null && poi2.getAddress().equals(focusedPoi)) {
				views.setInt(R.id.tv_address2, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_selected));
				views.setInt(R.id.tv_address3, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_unselected));
				views.setInt(R.id.tv_address1, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_unselected));
			} else if(poi3 != null && poi3.getAddress().equals(focusedPoi)) {
				views.setInt(R.id.tv_address1, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_unselected));
				views.setInt(R.id.tv_address2, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_unselected));
				views.setInt(R.id.tv_address3, "setBackgroundColor", context.getResources().getColor(R.color.widget_location_selected));
			}

			AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
		}

	}

	/**
	 * For each id, draws the cached or bare views, fetches if the cache is stale, and starts that
	 * widget's minute tick alarm.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for(int index = 0; index < appWidgetIds.length; ++index) {
			int widgetId = appWidgetIds[index];
			this.refreshWidget(context, widgetId);
			Intent intent = new Intent("com.bravetra.weatherist.ACTION_TIME_TICK");
			intent.setClass(context, this.getClass());
			intent.putExtra("WIDGET_ID_STR", widgetId);
			intent.putExtra("appWidgetId", widgetId);
			// The widgetid Uri keeps this PendingIntent apart from the tick without data set in
			// onReceive, even though both use the same request code.
			intent.setData(Uri.parse("widgetid://" + widgetId));
			PendingIntent pi = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			long at = System.currentTimeMillis();
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// The first run lands on the next whole minute: at = 125,000 ms gives 125,000 % 60,000
			// = 5,000, so the alarm starts at 180,000 and repeats every 60,000 ms. RTC alarms do
			// not wake a sleeping device.
			am.setRepeating(AlarmManager.RTC, at + 60000L - at % 60000L, 60000L, pi);
		}

	}

	/**
	 * Draws from the cache at once, then fetches only if the cache is missing or stale, so minute
	 * ticks redraw the clock without a network request.
	 */
	private void refreshWidget(Context context, int widgetId) {
		if(this.globalData == null) {
			this.globalData = GLOBAL_DATA.getInstance(context);
		}

		if(this.volleyHelper == null) {
			this.volleyHelper = VolleyHelper.getInstance(context);
		}

		this.updateViews(context, widgetId);
		this.fetchWeather(context, false, widgetId);
	}

	/**
	 * Returns true when the cached weather is fresh and nothing is requested, and false when a
	 * request was queued; the result arrives later through CurrentWeatherResponseListener.
	 */
	protected boolean fetchWeather(Context context, boolean isForce, int widgetId) {
		CurrentWeather lastCurrentWeather = weatherCache.get(widgetId);
		long lastTime;
		if(lastCurrentWeather != null) {
			lastTime = updateTimes.get(widgetId);
		} else {
			lastTime = 0L;
		}

		// Cached weather is reused for two hours unless a refresh is forced.
		if(lastCurrentWeather == null || System.currentTimeMillis() - lastTime >= 7200000L || isForce) {
			// Example: an entry cached 7,199,999 ms ago is still reused, while at 7,200,000 ms
			// this branch runs. The loading icon is shown before the request is queued.
			this.setLoadingIcon(context, widgetId, true);
			if(this.globalData == null) {
				this.globalData = GLOBAL_DATA.getInstance(context);
			}

			if(this.volleyHelper == null) {
				this.volleyHelper = VolleyHelper.getInstance(context);
			}

			// Coordinates come from the widget's stored place, or from the located position when
			// none is bound.
			WidgetData widgetData = this.loadWidgetData(context, widgetId);
			ApiUrls.getInstance();
			String url = ApiUrls.getCurrentWeatherUrl(widgetData.getLng(), widgetData.getLat()) + "?s=1";
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, new CurrentWeatherResponseListener(this, widgetId, context), new CurrentWeatherErrorListener(this));
			this.volleyHelper.getRequestQueue().add(jsonObjectRequest);
			return false;
		}
		return true;
	}

	private void setLoadingIcon(final Context context, final int widgetId, boolean loading) {
		RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutId());
		views.setImageViewResource(R.id.iv_loading, loading ? R.drawable.widget_loading : R.drawable.widget_refresh);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// A partial update changes the icon alone and keeps the rest of the widget as drawn.
		manager.partiallyUpdateAppWidget(widgetId, views);
		// The reset call passes false, so it schedules nothing further; the icon reverts after
		// three seconds whether or not the response has arrived.
		if(loading) {
			this.handler.postDelayed(new Runnable() {
				public void run() {
					WidgetSimpleOneProvider.this.setLoadingIcon(context, widgetId, false);
				}
			}, 3000L);
		}
	}

	protected final WidgetData loadWidgetData(Context context, int widgetId) {
		if(this.widgetDatabase == null) {
			this.widgetDatabase = WidgetDatabase.getInstance(context);
		}

		boolean hasBoundWidgetData = this.widgetDatabase.hasWidgetData(widgetId);
		WidgetData data;
		if(hasBoundWidgetData) {
			data = this.widgetDatabase.getWidgetData(widgetId);
		} else {
			if(this.globalData == null) {
				this.globalData = GLOBAL_DATA.getInstance(context);
			}

			// An unbound widget gets a new WidgetData with only lat, lng and city set, and nothing
			// is saved.
			data = new WidgetData();
			data.setLat(this.globalData.getLat() + "");
			data.setLng(this.globalData.getLng() + "");
			data.setCity(this.globalData.getLocatedCity());
		}

		return data;
	}

	/**
	 * Without cached weather, only the background and a refresh tap on the loading icon are set.
	 * Otherwise the weather, clock, date and location label are drawn. Each call builds a complete
	 * RemoteViews that replaces the widget's views.
	 */
	protected void updateViews(Context context, int widgetId) {
		if(weatherCache.get(widgetId) == null) {
			RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutId());
			views.setInt(R.id.widget_layout_bg, "setBackgroundResource", R.drawable.widget_bg);
			Intent refreshIntent = new Intent("com.bravetra.weatherist.ACTION_REFRESH");
			refreshIntent.setClass(context, this.getClass());
			refreshIntent.putExtra("WIDGET_ID_STR", widgetId);
			refreshIntent.putExtra("appWidgetId", widgetId);
			PendingIntent refreshPending = PendingIntent.getBroadcast(context, widgetId, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.iv_loading, refreshPending);
			AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
		} else {
			CurrentWeather weather = weatherCache.get(widgetId);
			RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutId());
			String temp = weather.getTemp();
			// The fraction is cut off, so "23.0" shows as "23"; a whole number shows as it is.
			String strTemp = temp.indexOf(".") < 0 ? temp : temp.substring(0, temp.indexOf("."));
			// renderTemperatureBitmap appends the degree sign; for example "-3.5" is cut to "-3"
			// and drawn as -3°.
			views.setImageViewBitmap(R.id.tv_temp, this.renderTemperatureBitmap(context, strTemp));
			StringBuilder aqiText = new StringBuilder();
			aqiText.append("AQI ");
			aqiText.append(weather.getAqi());
			aqiText.append(" · ");
			aqiText.append(weather.getTip_aqi());
			// Pad with full-width spaces to at least 12 characters.
			if(aqiText.length() < 12) {
				// Example: "AQI 50 · " is 9 characters, a two-character tip makes 11, and one
				// U+3000 space brings it to 12; longer text is left as it is.
				for(int i = aqiText.length(); i < 12; ++i) {
					aqiText.append("　");
				}
			}

			if(!TextUtils.isEmpty(weather.getWarn())) {
				// The widget_24 layout removes its background for the 空气质量不太好 or 雨 warnings. The
				// layout with id 2130903109 keeps what the layout defines. Any other layout checks
				// 空气质量不太好 before 雨, so a warning with both gets bg_aqi_41.
				switch(this.getLayoutId()) {
				case R.layout.widget_24:
					if(!weather.getWarn().contains("空气质量不太好") && !weather.getWarn().contains("雨")) {
						views.setInt(R.id.widget_layout_bg, "setBackgroundResource", R.drawable.widget_bg);
					} else {
						views.setInt(R.id.widget_layout_bg, "setBackgroundResource", 0);
					}
					break;
				case 2130903109:
					break;
				default:
					if(weather.getWarn().contains("空气质量不太好")) {
						views.setInt(R.id.widget_layout_bg, "setBackgroundResource", R.drawable.bg_aqi_41);
					} else if(weather.getWarn().contains("雨")) {
						views.setInt(R.id.widget_layout_bg, "setBackgroundResource", R.drawable.bg_rain41);
					} else {
						views.setInt(R.id.widget_layout_bg, "setBackgroundResource", R.drawable.widget_bg);
					}
				}
			} else {
				views.setInt(R.id.widget_layout_bg, "setBackgroundResource", R.drawable.widget_bg);
			}

			// With no warning, the comment line shows the padded AQI text with humidity and wind.
			// A warning replaces that text and hides those two views, though their text is still
			// set.
			if(TextUtils.isEmpty(weather.getWarn())) {
				views.setTextViewText(R.id.tv_comment, aqiText.toString());
				views.setViewVisibility(R.id.tv_hum, View.VISIBLE);
				views.setViewVisibility(R.id.tv_wind, View.VISIBLE);
				views.setTextViewText(R.id.tv_hum, weather.getHum());
				views.setTextViewText(R.id.tv_wind, weather.getWind());
				views.setTextColor(R.id.tv_comment, context.getResources().getColor(R.color.widget_text));
			} else {
				// The lookup trims the warning, so surrounding spaces still match a warnColors
				// key.
				if(warnColors.get(weather.getWarn().trim()) == null) {
					views.setTextColor(R.id.tv_comment, context.getResources().getColor(R.color.widget_text));
				} else {
					int colorId = warnColors.get(weather.getWarn().trim());
					views.setTextColor(R.id.tv_comment, context.getResources().getColor(colorId));
				}

				views.setTextViewText(R.id.tv_comment, weather.getWarn());
				views.setViewVisibility(R.id.tv_hum, View.GONE);
				views.setViewVisibility(R.id.tv_wind, View.GONE);
				views.setTextViewText(R.id.tv_hum, weather.getHum());
				views.setTextViewText(R.id.tv_wind, weather.getWind());
			}

			// Clock and date are taken at draw time, so each redraw from a minute tick moves them
			// forward.
			Date now = new Date(System.currentTimeMillis());
			String timeText = this.timeFormat.format(now);
			String dayText = this.dateFormat.format(now);
			views.setTextViewText(R.id.tv_time, timeText);
			views.setTextViewText(R.id.tv_date, dayText);
			Intent refreshIntent = new Intent("com.bravetra.weatherist.ACTION_REFRESH");
			refreshIntent.setClass(context, this.getClass());
			refreshIntent.putExtra("WIDGET_ID_STR", widgetId);
			// Request code widgetId + 999 keeps this refresh intent apart from the bare-layout one
			// at widgetId. It shares the number with the second picker entry but differs in
			// action, so the two do not collide.
			PendingIntent refreshPending = PendingIntent.getBroadcast(context, widgetId + 999, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.iv_loading, refreshPending);
			WidgetData boundData = WidgetDatabase.getInstance(context).getWidgetData(widgetId);
			// No WIDGET_LOCATION_POS extra is added, so onReceive reads position 0 and opens the
			// picker, highlighting the bound address.
			Intent locationIntent = new Intent("com.bravetra.weatherist.ACTION_LOCATION_CHAGE");
			locationIntent.putExtra("WIDGET_ID_STR", widgetId);
			if(boundData != null) {
				locationIntent.putExtra("WIDGET_ID_SELECTION_NAME", boundData.getAddress());
			}

			locationIntent.setClass(context, this.getClass());
			PendingIntent locationPending = PendingIntent.getBroadcast(context, widgetId + 1001, locationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			String city = null;
			if(boundData != null && !TextUtils.isEmpty(boundData.getCity())) {
				city = boundData.getCity();
			} else {
				city = this.globalData.getLocatedCity();
			}

			// Names longer than four characters are cut, so a seven-character name shows its first
			// four characters plus "...".
			if(!TextUtils.isEmpty(city) && city.length() > 4) {
				city = city.substring(0, 4) + "...";
			}

			views.setTextViewText(R.id.tv_location_label, city);
			views.setOnClickPendingIntent(R.id.tv_location_label, locationPending);
			views.setImageViewResource(R.id.iv_location, WeatherIconResolver.getIconResId(context, weather.getWcode(), ""));
			AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
		}

	}

	/**
	 * Renders the temperature in an off-screen TextView to a bitmap at 60dp; returns null on empty
	 * input.
	 */
	private Bitmap renderTemperatureBitmap(Context context, String strTemp) {
		if(TextUtils.isEmpty(strTemp)) {
			return null;
		} else {
			// The TextView is created once per provider instance and reused; its size and colour
			// are set only on creation.
			if(this.tempTextView == null) {
				this.tempTextView = new TextView(context);
				this.tempTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				this.tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60.0F);
				this.tempTextView.setTextColor(context.getResources().getColor(R.color.widget_text));
			}

			this.tempTextView.setText(strTemp + '\u00b0');
			// UNSPECIFIED specs let the view take its natural size, so the bitmap fits the text
			// exactly; layout must follow measure before draw.
			int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			this.tempTextView.measure(widthMS, heightMS);
			int measuredWidth = this.tempTextView.getMeasuredWidth();
			int measuredHeight = this.tempTextView.getMeasuredHeight();
			this.tempTextView.layout(0, 0, measuredWidth, measuredHeight);
			Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			this.tempTextView.draw(canvas);
			return bitmap;
		}
	}

	/**
	 * Builds "city (comment) address" with the city part, comment included, at 12dp and the
	 * address at 10dp. For example, city X with comment Home gives a 9-character prefix "X (Home)
	 * " at 12dp, followed by the address at 10dp.
	 */
	private static CharSequence formatLocationLabel(PoiInfo poi) {
		String data = poi.getCity();
		if(!TextUtils.isEmpty(poi.getComment())) {
			data = data + " (" + poi.getComment() + ") ";
		} else {
			data = data + " ";
		}

		String finalText = data + poi.getAddress();
		SpannableString nsst = new SpannableString(finalText);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
		nsst.setSpan(span, 0, data.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span = new AbsoluteSizeSpan(10, true);
		nsst.setSpan(span, data.length(), nsst.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return nsst;
	}

	/**
	 * Gives other classes read access to the shared cache; it returns null when no weather is
	 * cached for the id.
	 */
	public static CurrentWeather getCachedWeather(int widgetId) {
		return weatherCache.get(widgetId);
	}

}
