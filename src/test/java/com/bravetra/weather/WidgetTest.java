/*
 * Tests the two home-screen widget providers through Robolectric's ShadowAppWidgetManager. Each
 * test creates a widget against its layout, waits until the clock text appears, and then reads the
 * remote views back as ordinary views. Before each test the located place is seeded into
 * GLOBAL_DATA, so a widget with no bound place shows that place. Broadcasts reach the provider
 * through Host.deliver, and service work runs with Host.runServices. The provider's updateTimes
 * and weatherCache maps are reached with Host.get, so a test can age a widget's data or plant
 * weather directly.
 */
package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.weather.appwidget.Widget24Provider;
import com.bravetra.weather.appwidget.WidgetSimpleOneProvider;
import com.bravetra.weather.data.CurrentWeather;
import com.bravetra.weather.data.GLOBAL_DATA;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.helper.ApiUrls;
import com.mlog.db.AddressDatabase;
import com.mlog.db.WidgetDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The home-screen widgets, placed and driven as the launcher and the system would. */
@Config(shadows = Host.DeviceWidgets.class)
public class WidgetTest extends HostedTest {
    /**
     * Shadow of the app's AppWidgetManager, set before each test; every widget view is read
     * through it.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void located() {
        // These values become the first picker entry ("东城区 北京市东城区东长安街") and the label of any
        // widget with no place bound to it.
        GLOBAL_DATA located = GLOBAL_DATA.getInstance(Host.app());
        located.setLat(String.valueOf(LAT));
        located.setLng(String.valueOf(LNG));
        located.setCity("东城区");
        located.setAddr("北京市东城区东长安街");
        widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
    }

    /**
     * Blocks until the clock text is non-empty, taken as the sign that the first update has drawn,
     * and returns the new widget id.
     */
    private int place(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        final int id = widgets.createWidget(provider, layout);
        Host.waitFor("the widget's weather", () -> !text(id, R.id.tv_time).isEmpty());
        return id;
    }

    /**
     * getViewFor is fetched on each call because a full update may replace the widget's views (see
     * setAlwaysRecreateViewsDuringUpdate).
     */
    private String text(int id, int view) {
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }

    /**
     * Returns the resource name behind the loading icon: "widget_refresh" when idle in these
     * tests, "widget_loading" right after a fetch starts.
     */
    private String loadingIcon(int id) {
        ImageView icon = widgets.getViewFor(id).findViewById(R.id.iv_loading);
        return Host.app().getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * An explicit broadcast to WidgetSimpleOneProvider whose action is the prefix plus the given
     * name. toWidget("ACTION_TIME_TICK", id) therefore matches the tick alarm's action, and the
     * widget id travels in "WIDGET_ID_STR".
     */
    private static Intent toWidget(String action, int id) {
        return new Intent("com.bravetra.weatherist." + action).setClass(Host.app(), WidgetSimpleOneProvider.class)
                .putExtra("WIDGET_ID_STR", id);
    }

    /**
     * The provider's map from widget id to the currentTimeMillis of its last fetch; the tests
     * overwrite entries to age a widget.
     */
    @SuppressWarnings("unchecked")
    private static Map<Integer, Long> updateTimes() throws Exception {
        return (Map<Integer, Long>) Host.get(WidgetSimpleOneProvider.class, "updateTimes");
    }

    @Test
    public void aPlacedWidgetShowsTheLocatedWeatherAndTicks() throws Exception {
        int id = place(WidgetSimpleOneProvider.class, R.layout.widget_simple_one);
        // The widget's current-weather URL carries a "?s=1" suffix that the main screen's does
        // not, so the expected values are taken from that response.
        JSONObject now = MainScreenTest.server(ApiUrls.getCurrentWeatherUrl(String.valueOf(LNG), String.valueOf(LAT)) + "?s=1").getJSONObject("a");
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(id, R.id.tv_time));
        assertEquals("东城区", text(id, R.id.tv_location_label));
        assertEquals(now.getString("hum"), text(id, R.id.tv_hum));
        assertEquals(now.getString("wind"), text(id, R.id.tv_wind));
        // The comment line shows the warning when there is one, otherwise "AQI " and the index;
        // startsWith allows for text after it.
        String comment = now.getString("warn").isEmpty() ? "AQI " + now.getString("aqi") : now.getString("warn");
        assertTrue(text(id, R.id.tv_comment).startsWith(comment));
        ImageView temp = widgets.getViewFor(id).findViewById(R.id.tv_temp);
        assertTrue("the temperature is drawn", temp.getDrawable() instanceof BitmapDrawable);
        // The provider has scheduled a repeating 60-second alarm whose intent is the tick
        // broadcast. Blanking the clock and delivering that intent by hand shows that a tick
        // redraws the time.
        ShadowAlarmManager.ScheduledAlarm tick = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(60000, tick.interval);
        Intent tickIntent = shadowOf(tick.operation).getSavedIntent();
        assertEquals("com.bravetra.weatherist.ACTION_TIME_TICK", tickIntent.getAction());
        Host.advance(3000);
        ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_time)).setText("");
        Host.deliver(tickIntent);
        assertEquals("the clock is drawn again", new SimpleDateFormat("HH:mm").format(new Date()), text(id, R.id.tv_time));
        // The weather was fetched moments ago, so the tick leaves the icon idle instead of
        // starting a fetch.
        assertEquals("fresh weather is not fetched again", "widget_refresh", loadingIcon(id));
    }

    @Test
    public void weatherIsFetchedAgainWhenTwoHoursOldOrOnATap() throws Exception {
        widgets.setAlwaysRecreateViewsDuringUpdate(true); // a full update replaces the widget, as on a launcher
        int id = place(WidgetSimpleOneProvider.class, R.layout.widget_simple_one);
        String time = text(id, R.id.tv_time);
        // After 3 s the loading icon is back to idle following the first fetch.
        Host.advance(3000);
        assertEquals("widget_refresh", loadingIcon(id));
        assertEquals("the loading icon's reset keeps the weather", time, text(id, R.id.tv_time));
        // At two hours less one second a tick must not fetch; at exactly two hours it must. The
        // threshold is therefore inclusive.
        updateTimes().put(id, System.currentTimeMillis() - 2 * 60 * 60 * 1000 + 1000);
        Host.deliver(toWidget("ACTION_TIME_TICK", id));
        assertEquals("widget_refresh", loadingIcon(id));
        updateTimes().put(id, System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        Host.deliver(toWidget("ACTION_TIME_TICK", id));
        assertEquals("two hours old: fetched again", "widget_loading", loadingIcon(id));
        Host.advance(3000);
        assertEquals("widget_refresh", loadingIcon(id));
        // Tapping the icon queues service work, run by Host.runServices, that starts a fetch even
        // though the data is fresh.
        widgets.getViewFor(id).findViewById(R.id.iv_loading).performClick();
        Host.runServices();
        assertEquals("a tap forces a fetch", "widget_loading", loadingIcon(id));
    }

    @Test
    public void thePickerBindsAPlaceToTheWidget() throws Exception {
        // A saved place with the comment "家"; the picker shows it as the city, the comment in
        // parentheses, then the address.
        PoiInfo home = new PoiInfo("", "外滩", "上海市黄浦区中山东一路", "121.49", "31.24", "");
        home.setCity("上海市");
        home.setComment("家");
        AddressDatabase.getInstance(Host.app()).insert(home);
        int id = place(WidgetSimpleOneProvider.class, R.layout.widget_simple_one);
        // Tapping the label opens the place list: the located place first, then the saved places,
        // with unused rows left empty.
        widgets.getViewFor(id).findViewById(R.id.tv_location_label).performClick();
        Host.runServices();
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.tv_locations).getVisibility());
        assertEquals("东城区 北京市东城区东长安街", text(id, R.id.tv_address1));
        assertEquals("上海市 (家) 上海市黄浦区中山东一路", text(id, R.id.tv_address2));
        assertEquals("", text(id, R.id.tv_address3));
        widgets.getViewFor(id).findViewById(R.id.tv_address2).performClick();
        Host.runServices();
        // Picking the second row stores that place's address in the widget's WidgetDatabase row.
        // The widget then redraws with the place's city as its label.
        assertEquals("上海市黄浦区中山东一路", WidgetDatabase.getInstance(Host.app()).getWidgetData(id).getAddress());
        Host.waitFor("Shanghai's weather", () -> "上海市".equals(text(id, R.id.tv_location_label)));

        widgets.getViewFor(id).findViewById(R.id.tv_location_label).performClick();
        Host.runServices();
        // the saved places are gone, as when the app's data is cleared, while the picker is shown
        AddressDatabase.getInstance(Host.app()).getWritableDatabase().delete("address", null, null);
        widgets.getViewFor(id).findViewById(R.id.tv_address2).performClick();
        Host.runServices();
        assertEquals("a place removed since the picker showed changes nothing", "上海市黄浦区中山东一路",
                WidgetDatabase.getInstance(Host.app()).getWidgetData(id).getAddress());
    }

    @Test
    public void aRemovedWidgetLeavesNoAlarmOrRow() throws Exception {
        int id = place(WidgetSimpleOneProvider.class, R.layout.widget_simple_one);
        // Binding the located place first gives the widget a WidgetDatabase row, so its removal
        // can be checked.
        widgets.getViewFor(id).findViewById(R.id.tv_location_label).performClick();
        Host.runServices();
        widgets.getViewFor(id).findViewById(R.id.tv_address1).performClick();
        Host.runServices();
        assertNotNull(WidgetDatabase.getInstance(Host.app()).getWidgetData(id));
        // Deletes the widget the way the system does, with both the single-id and the id-array
        // extras. The provider must then cancel its tick alarm and drop the widget's row.
        Host.deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(Host.app(), WidgetSimpleOneProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        assertTrue(shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertNull(WidgetDatabase.getInstance(Host.app()).getWidgetData(id));
    }

    @Test
    public void aWholeTemperatureAndAWarningWithoutWeatherTextAreDrawn() throws Exception {
        int id = place(WidgetSimpleOneProvider.class, R.layout.widget_simple_one);
        // Planted weather with a whole-number temperature, empty weather text, a warning and an
        // AQI of 160. Marking it fresh makes the tick redraw from the cache instead of fetching.
        CurrentWeather weather = new CurrentWeather();
        weather.fromJson(new JSONObject("{\"temp\":\"23\",\"wcn\":\"\",\"warn\":\"空气质量不太好,减少外出\",\"aqi\":\"160\",\"wcode\":\"53\"}"));
        @SuppressWarnings("unchecked")
        Map<Integer, CurrentWeather> cache = (Map<Integer, CurrentWeather>) Host.get(WidgetSimpleOneProvider.class, "weatherCache");
        cache.put(id, weather);
        updateTimes().put(id, System.currentTimeMillis());
        Host.deliver(toWidget("ACTION_TIME_TICK", id));
        View background = widgets.getViewFor(id).findViewById(R.id.widget_layout_bg);
        // The background follows the planted AQI, not a fetched one.
        assertEquals("bg_aqi_41", Host.app().getResources().getResourceEntryName(shadowOf(background.getBackground()).getCreatedFromResId()));
        assertEquals("空气质量不太好,减少外出", text(id, R.id.tv_comment));
    }

    @Test
    public void theWeekWidgetDrawsTheDaysAfterYesterday() throws Exception {
        int id = place(Widget24Provider.class, R.layout.widget_24);
        // The week's text may still be empty when place returns, so a second wait follows.
        Host.waitFor("the week", () -> !text(id, R.id.week_day1).isEmpty());
        // The first day column shows today's date, the day after yesterday.
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), text(id, R.id.week_day1));
        assertTrue(text(id, R.id.week_temp6).endsWith("°"));
        assertEquals("东城区", text(id, R.id.tv_location_label));
    }
}
