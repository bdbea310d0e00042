/*
 * Opens the main weather screen through openMain and checks what it shows against the answers the
 * host's server gives for the same URLs, which server() fetches directly. Private methods, fields
 * and response listeners of WeatherMainActivity are reached by reflection. This drives reloads,
 * warning icons and malformed answers without touch gestures or the network. Timing rests on the
 * host's virtual clock through Host.advance and Host.waitFor. The exception is the week switch
 * debounce, which reads the wall clock and so needs real Thread.sleep calls. Toasts are captured
 * through Host.DeviceToast.
 */
package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.bravetra.weather.activities.A01_CustomCameraActivity;
import com.bravetra.weather.activities.A01_FrontActivity;
import com.bravetra.weather.activities.A03_SettingActivity;
import com.bravetra.weather.activities.FragmentTodayDetail;
import com.bravetra.weather.activities.MapActivity;
import com.bravetra.weather.activities.WarningActivity;
import com.bravetra.weather.activities.WeatherMainActivity;
import com.bravetra.weather.data.NowAlarm;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.event.DataLoadedEvent;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.view.HourStatusView;
import com.google.gson.Gson;
import com.mlog.db.AddressDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The main weather screen and its fragments, from the app's start. */
@Config(shadows = Host.DeviceToast.class)
public class MainScreenTest extends HostedTest {

    /**
     * Wraps the raw body as the value of "a", so one parse handles both object and array answers.
     * Callers then read it back with getJSONObject("a") or getJSONArray("a").
     */
    static JSONObject server(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject("{\"a\":" + new String(in.readAllBytes(), StandardCharsets.UTF_8) + "}");
        }
    }

    private static SwipeRefreshLayout spinner(WeatherMainActivity main) {
        return main.findViewById(R.id.view_scroll_refresh);
    }

    /** What a pull on the spinner calls. */
    private static void refreshWeather(WeatherMainActivity main) throws Exception {
        // Calls the private reload directly, as a pull would. Tests that check the spinner set it
        // refreshing themselves before the call.
        java.lang.reflect.Method refresh = WeatherMainActivity.class.getDeclaredMethod("refreshWeather");
        refresh.setAccessible(true);
        refresh.invoke(main);
    }

    /**
     * Gives the resource id the shown drawable was created from, so icons can be compared by entry
     * name, such as "warning_orange".
     */
    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensOnTheLocatedPlaceWithItsWeather() throws Exception {
        WeatherMainActivity main = openMain();
        assertEquals("东城区", text(main, R.id.txt_top_title_city));
        assertEquals("北京市东城区东长安街", text(main, R.id.txt_top_title_address));
        // The URL takes longitude first, then latitude. The expected temperature drops both the
        // fraction and the sign, so "-3.7" is shown as "3".
        JSONObject now = server(ApiUrls.getCurrentWeatherUrl(String.valueOf(LNG), String.valueOf(LAT))).getJSONObject("a");
        assertEquals(String.valueOf(Math.abs((int) Float.parseFloat(now.getString("temp")))), text(main, R.id.temp_value));
        assertEquals(now.getString("wcn"), text(main, R.id.temp_weather_desc_tv));
        assertEquals(now.getString("aqi"), text(main, R.id.aqi_value_tv));
        // The AQI badge's background color must be the band color computed from the same value.
        int aqiBand = FragmentTodayDetail.aqiColor(Float.parseFloat(now.getString("aqi")));
        assertEquals(aqiBand, ((GradientDrawable) main.findViewById(R.id.aqi_value_tv).getBackground()).getColor().getDefaultColor());
        // "wtxt" holds a JSON array inside a string, and the alert line starts with its first
        // entry's text.
        assertTrue(text(main, R.id.alert_text).startsWith(new JSONArray(now.getString("wtxt")).getJSONObject(0).getString("text")));
        assertTrue(text(main, R.id.temp_wind_desc_tv).contains(now.getString("wind")));
        Host.advance(3000);
        // After 3000 ms the update label is characters 8 and 9 of "upTime" followed by ":00" and
        // the suffix. A value whose ninth and tenth characters are "14" gives "14:00" plus the
        // suffix.
        assertEquals(now.getString("upTime").substring(8, 10) + ":00更新", text(main, R.id.txt_top_our_time));
        assertEquals("昨天", text(main, R.id.day_label1));
        assertEquals("今天", text(main, R.id.day_label2));
        assertNotNull("the sky is drawn behind", main.findViewById(R.id.img_weather_anim).getBackground());
    }

    @Test
    public void pullToRefreshReloadsAndStopsAfterTheThreeLoads() throws Exception {
        // Blanking the temperature first proves that the value seen after the pull came from the
        // reload.
        WeatherMainActivity main = openMain();
        ((TextView) main.findViewById(R.id.temp_value)).setText("--");
        View scroll = main.findViewById(R.id.scroll_layout_main_detail);
        long t = SystemClock.uptimeMillis();
        // The down goes to the scroll view, while the moves and the up go to the refresh layout.
        // The moves run in 40 px steps from y 120 to 400, a long enough drag for the layout to be
        // refreshing on release.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 400; y += 40) {
            spinner(main).dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        spinner(main).dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(spinner(main).isRefreshing());
        Host.waitFor("the reload", () -> !spinner(main).isRefreshing());
        assertNotEquals("--", text(main, R.id.temp_value));
    }

    @Test
    public void theSpinnerStopsAfterThreeCompletionsFailedOrNot() throws Exception {
        WeatherMainActivity main = openMain();
        // With the server stopped all three loads fail, and the spinner must still stop, so
        // failures count as completions too.
        Host.server.stop();
        spinner(main).setRefreshing(true);
        refreshWeather(main);
        Host.waitFor("three failed loads", () -> !spinner(main).isRefreshing());

        spinner(main).setRefreshing(true);
        // Resets the completion count and posts DataLoadedEvent by hand to check the threshold.
        // After two events the spinner still turns, and the third stops it.
        java.lang.reflect.Method reset = WeatherMainActivity.class.getDeclaredMethod("resetRefreshCount");
        reset.setAccessible(true);
        reset.invoke(main);
        Mlog.getBus().post(new DataLoadedEvent());
        Mlog.getBus().post(new DataLoadedEvent());
        assertTrue(spinner(main).isRefreshing());
        Mlog.getBus().post(new DataLoadedEvent());
        assertFalse(spinner(main).isRefreshing());
    }

    @Test
    public void theReportEntryFollowsTheRefreshState() throws Exception {
        WeatherMainActivity main = openMain();
        View report = main.findViewById(R.id.alert_iv);
        assertEquals("state 2: the located place may be reported", View.VISIBLE, report.getVisibility());
        // A report time of now hides the entry at the next state check, which 3000 ms of virtual
        // time lets run. Moving it back 120,001 ms, just past two minutes, shows the entry again.
        WeatherMainActivity.lastRefreshTime = System.currentTimeMillis();
        Host.advance(3000);
        assertEquals("state 3: within two minutes of a report", View.GONE, report.getVisibility());
        WeatherMainActivity.lastRefreshTime = System.currentTimeMillis() - 2 * 60 * 1000 - 1;
        Host.advance(3000);
        assertEquals(View.VISIBLE, report.getVisibility());
    }

    @Test
    public void theTodayCardOpensOnATapAndClosesByItself() throws Exception {
        WeatherMainActivity main = openMain();
        View card = main.findViewById(R.id.layout_abstract);
        // Taps the card's parent at (50, 50). After 700 ms the compact card is gone, the expanded
        // detail is at alpha 1 and the temperature at 0. After 4000 ms more the card is back on
        // its own.
        View root = (View) card.getParent();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Host.advance(700);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_expanded).getVisibility());
        assertEquals("the detail has faded in", 1f, main.findViewById(R.id.sunrise_tv).getAlpha(), 0);
        assertEquals(0f, main.findViewById(R.id.temp_value).getAlpha(), 0);
        assertTrue(text(main, R.id.sunrise_tv).matches("日出   \\d\\d:\\d\\d"));
        assertTrue(text(main, R.id.sunset_tv).matches("\\d\\d:\\d\\d   日落"));
        Host.advance(4000);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1f, main.findViewById(R.id.temp_value).getAlpha(), 0);
    }

    @Test
    public void theWarningIconFollowsTheWarnings() throws Exception {
        WeatherMainActivity main = openMain();
        // The expected icon is derived from whatever the server returns. No warnings hide it,
        // several give warning_yellow, and one maps its w6 level 1–4 through the array. For
        // example, w6 3 gives index 2, "orange".
        JSONArray warnings = server(ApiUrls.getAlarmUrl(String.valueOf(LNG), String.valueOf(LAT))).getJSONObject("a").getJSONArray("w");
        ImageView icon = main.findViewById(R.id.img_top_weather_warning);
        if (warnings.length() == 0) {
            assertEquals(View.GONE, icon.getVisibility());
            return;
        }
        String expected = warnings.length() > 1 ? "warning_yellow"
                : "warning_" + new String[]{"blue", "yellow", "orange", "red"}[warnings.getJSONObject(0).getInt("w6") - 1];
        assertEquals(expected, main.getResources().getResourceEntryName(resourceOf(icon)));
        // The click must open WarningActivity with one parcelable per warning.
        icon.performClick();
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(warnings.length(), intent.getParcelableArrayExtra("PARAMS_WARNING_ENTITY").length);
    }

    @Test
    public void oneWarningShowsItsLevelSeveralTheGenericIconNoneHides() throws Exception {
        WeatherMainActivity main = openMain();
        ImageView icon = main.findViewById(R.id.img_top_weather_warning);
        // Feeds hand-made lists straight into updateWarningIcon. w6 "03" gives orange, the
        // out-of-range "09" gives warning_unkown, two warnings give the generic yellow icon, and
        // null hides the icon.
        List<NowAlarm.WEntity> one = warnings("{\"w\":[{\"w4\":\"05\",\"w6\":\"03\"}]}");
        java.lang.reflect.Method update = WeatherMainActivity.class.getDeclaredMethod("updateWarningIcon", List.class);
        update.setAccessible(true);
        update.invoke(main, one);
        assertEquals("warning_orange", main.getResources().getResourceEntryName(resourceOf(icon)));
        update.invoke(main, warnings("{\"w\":[{\"w4\":\"05\",\"w6\":\"09\"}]}"));
        assertEquals("warning_unkown", main.getResources().getResourceEntryName(resourceOf(icon)));
        update.invoke(main, warnings("{\"w\":[{\"w4\":\"05\",\"w6\":\"01\"},{\"w4\":\"04\",\"w6\":\"01\"}]}"));
        assertEquals("warning_yellow", main.getResources().getResourceEntryName(resourceOf(icon)));
        update.invoke(main, (Object) null);
        assertEquals(View.GONE, icon.getVisibility());

        // The static method is invoked with a null receiver. Two same-type warnings without an
        // area both drop out, and the emptied list is put into the private warnings field that the
        // click below reads.
        java.lang.reflect.Method remove = WeatherMainActivity.class.getDeclaredMethod("removeDuplicateWarnings", List.class);
        remove.setAccessible(true);
        Object none = remove.invoke(null, warnings("{\"w\":[{\"w2\":\"\",\"w4\":\"05\"},{\"w2\":\"\",\"w4\":\"05\"}]}"));
        java.lang.reflect.Field kept = WeatherMainActivity.class.getDeclaredField("warnings");
        kept.setAccessible(true);
        kept.set(main, none);
        update.invoke(main, none);
        icon.performClick();
        assertEquals("a list emptied of duplicates opens no null warning", 0,
                shadowOf(Host.app()).getNextStartedActivity().getParcelableArrayExtra("PARAMS_WARNING_ENTITY").length);
    }

    /**
     * Copies Gson's result into an ArrayList, since removeDuplicateWarnings edits the list it is
     * given in place.
     */
    static List<NowAlarm.WEntity> warnings(String json) {
        return new ArrayList<>(new Gson().fromJson(json, NowAlarm.class).getW());
    }

    @Test
    public void duplicateWarningsWithoutAnAreaAreDropped() throws Exception {
        java.lang.reflect.Method remove = WeatherMainActivity.class.getDeclaredMethod("removeDuplicateWarnings", List.class);
        remove.setAccessible(true);
        // The area-less type 05 warning is dropped while the one with an area stays, and the
        // area-less 04 stays too, in its original order. Two area-less 05s both go, leaving an
        // empty list.
        List<NowAlarm.WEntity> list = warnings("{\"w\":[{\"w2\":\"\",\"w4\":\"05\"},{\"w2\":\"海淀区\",\"w4\":\"05\"},{\"w2\":\"\",\"w4\":\"04\"}]}");
        remove.invoke(null, list);
        assertEquals(2, list.size());
        assertEquals("海淀区", list.get(0).getW2());
        assertEquals("04", list.get(1).getW4());
        List<NowAlarm.WEntity> allEmpty = warnings("{\"w\":[{\"w2\":\"\",\"w4\":\"05\"},{\"w2\":\"\",\"w4\":\"05\"}]}");
        remove.invoke(null, allEmpty);
        assertTrue(allEmpty.isEmpty());
    }

    @Test
    public void aqiBandsAreHalfOpen() {
        // Each band includes its lower bound: 49.9 is still in the first band and 50 is already in
        // the second, and the same holds at 100, 150, 200 and 300.
        assertEquals(0xff8fd100, FragmentTodayDetail.aqiColor(49.9f));
        assertEquals(0xfffdc543, FragmentTodayDetail.aqiColor(50));
        assertEquals(0xfffb8045, FragmentTodayDetail.aqiColor(100));
        assertEquals(0xffe8473f, FragmentTodayDetail.aqiColor(150));
        assertEquals(0xffd20553, FragmentTodayDetail.aqiColor(200));
        assertEquals(0xff792349, FragmentTodayDetail.aqiColor(300));
    }

    @Test
    public void theWeekSwitchesBetweenSummaryAndHoursWithADebounce() throws Exception {
        WeatherMainActivity main = openMain();
        Thread.sleep(600); // the app's clock is the wall clock: the switch at the start is 600 ms old
        // more_btn switches the week card to the hourly detail. A switch back within 600 ms is
        // ignored. After another 600 ms, retinue_ll returns to the summary, so hourStatusView is
        // gone and more_btn is back.
        main.findViewById(R.id.more_btn).performClick();
        Host.settle();
        assertNotNull("the detail is shown", main.findViewById(R.id.hourStatusView));
        main.findViewById(R.id.retinue_ll).performClick();
        Host.settle();
        assertNotNull("a second switch within 600 ms is dropped", main.findViewById(R.id.hourStatusView));
        Thread.sleep(600);
        main.findViewById(R.id.retinue_ll).performClick();
        Host.settle();
        assertNull(main.findViewById(R.id.hourStatusView));
        assertNotNull(main.findViewById(R.id.more_btn));
    }

    @Test
    public void theHourlyDetailMovesWithTheDayTabsAndShowsTheDials() throws Exception {
        WeatherMainActivity main = openMain();
        Thread.sleep(600); // the app's clock is the wall clock: the switch at the start is 600 ms old
        long t = SystemClock.uptimeMillis();
        // The fourth day is tapped before the hours arrive, and the selection must survive their
        // arrival. Opaque white marks the selected tab and half-transparent white 0x80ffffff the
        // others.
        View day = main.findViewById(R.id.day_label4);
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.waitFor("the hours", () -> main.findViewById(R.id.tv_week_d3) != null
                && !text(main, R.id.tv_week_d3).isEmpty());
        Host.settle();
        assertEquals("the tapped day, before the hours were in", 0xffffffff, ((TextView) main.findViewById(R.id.tv_week_d4)).getCurrentTextColor());
        assertEquals(0x80ffffff, ((TextView) main.findViewById(R.id.tv_week_d2)).getCurrentTextColor());
        assertEquals("昨天", text(main, R.id.tv_week_d1));
        main.findViewById(R.id.tv_week_d3).performClick();
        assertEquals(0xffffffff, ((TextView) main.findViewById(R.id.tv_week_d3)).getCurrentTextColor());
        assertEquals(0x80ffffff, ((TextView) main.findViewById(R.id.tv_week_d2)).getCurrentTextColor());
        // The humidity tab switches the chart to HUM and shows the humidity dial in place of the
        // AQI view.
        main.findViewById(R.id.tv_hum).performClick();
        assertEquals(HourStatusView.SHOW_TYPE.HUM, main.<HourStatusView>findViewById(R.id.hourStatusView).getShowType());
        assertEquals(View.VISIBLE, main.findViewById(R.id.humDialView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.aqiView).getVisibility());
    }

    @Test
    public void aWeekAnswerThatIsNotJsonLeavesTheWeekAsItWas() throws Exception {
        WeatherMainActivity main = openMain();
        String today = text(main, R.id.day_label2);
        // Each pair names a week response listener class and the fragment field it writes to. Its
        // first declared constructor takes either the fragment and a URL or the fragment alone,
        // and the parameter count picks which.
        for (String[] listener : new String[][]{{"WeekSummaryResponseListener", "weekSummaryFragment"},
                {"WeekHourResponseListener", "weekDetailFragment"}}) {
            java.lang.reflect.Constructor<?> make = Class.forName("com.bravetra.weather.activities." + listener[0]).getDeclaredConstructors()[0];
            make.setAccessible(true);
            Object fragment = Host.get(main, listener[1]);
            // Feeds each listener an HTML error page and a truncated JSON array. Neither may throw
            // or change the day labels checked below.
            Object answer = make.getParameterCount() == 2 ? make.newInstance(fragment, "url") : make.newInstance(fragment);
            ((com.android.volley.Response.Listener<String>) answer).onResponse("<html><body>502 Bad Gateway</body></html>");
            ((com.android.volley.Response.Listener<String>) answer).onResponse("[{\"time\":\"2026");
        }
        assertEquals(today, text(main, R.id.day_label2));
    }

    @Test
    public void theSkyEffectsRunOnAWideShortScreen() throws Exception {
        // Builds sky animations of types 0 and 1 with a four-int array on 720 × 400 bounds, runs
        // each for 1500 ms and stops it. The test passes if nothing throws.
        for (int type : new int[]{0, 1}) {
            com.bravetra.weather.anim.AnimatedDrawable sky = com.bravetra.weather.anim.AnimatorFactory.create(Host.app(), type, new int[]{0, 0, 0, 0});
            sky.setBounds(0, 0, 720, 400);
            Host.advance(1500);
            sky.stop();
        }
    }

    @Test
    public void the24HourPanelPagesByTabAndByData() throws Exception {
        WeatherMainActivity main = openMain();
        // The panel draws only once today's weather is in, and its first answers may come before
        // that one: a reload draws it.
        refreshWeather(main);
        // Waits until every queued request has been answered on the main thread, so the panel has
        // drawn with today's weather in place.
        Host.waitFor("the reload", () -> answered(main));
        JSONObject rain = server(ApiUrls.getTemp24hUrl(String.valueOf(LNG), String.valueOf(LAT))).getJSONObject("a");
        JSONObject hours = server(ApiUrls.getAqi24hUrl(String.valueOf(LNG), String.valueOf(LAT))).getJSONObject("a");
        // The panel opens on rain if the minute series has entries, otherwise on air quality if
        // the first hour's aqi is 100 or more, otherwise on felt temperature. For example, no
        // series and aqi 120 gives the air-quality title.
        String title = rain.getJSONArray("series").length() > 0 ? "2小时\"分钟级\"降水预报"
                : Float.parseFloat(hours.getJSONArray("W_24h").getJSONObject(0).getString("aqi")) >= 100
                ? "24小时空气质量预报" : "24小时体感温度预报";
        assertEquals(title, text(main, R.id.title_tv));
        main.findViewById(R.id.aqi_tv).performClick();
        assertEquals("24小时空气质量预报", text(main, R.id.title_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.aqi_view).getVisibility());
        main.findViewById(R.id.temp_tv).performClick();
        assertEquals("24小时体感温度预报", text(main, R.id.title_tv));
        main.findViewById(R.id.rain_tv).performClick();
        assertEquals("2小时\"分钟级\"降水预报", text(main, R.id.title_tv));
        assertEquals(rain.getString("msg"), text(main, R.id.desc_tv));
    }

    @Test
    public void theDrawerChangesThePlaceAndOpensTheOtherScreens() throws Exception {
        // Saving the place before the app starts makes the drawer list two entries, with the
        // located place first.
        PoiInfo shanghai = new PoiInfo("", "外滩", "上海市黄浦区中山东一路", "121.49", "31.24", "");
        shanghai.setCity("上海市");
        AddressDatabase.getInstance(Host.app()).insert(shanghai);
        WeatherMainActivity main = openMain();
        main.findViewById(R.id.btn_open_menu).performClick();
        ListView places = main.findViewById(R.id.drawer_places);
        assertEquals(2, places.getCount());
        assertTrue(places.getItemAtPosition(0).toString().contains("东城区"));
        // Picking the second entry changes the title at once. The weather is ready once the shared
        // location's longitude is 121.49 and the spinner has stopped.
        places.performItemClick(places, 1, 1);
        assertEquals("上海市", text(main, R.id.txt_top_title_city));
        Host.waitFor("Shanghai's weather", () -> "121.49".equals(Mlog.location.getLng()) && !spinner(main).isRefreshing());
        JSONObject now = server(ApiUrls.getCurrentWeatherUrl("121.49", "31.24")).getJSONObject("a");
        // Polls again, because the temperature may be drawn after the spinner stops.
        Host.waitFor("Shanghai's temperature", () -> String.valueOf(Math.abs((int) Float.parseFloat(now.optString("temp"))))
                .equals(text(main, R.id.temp_value)));
        // Each row pairs a drawer button with the activity it must start, and the drawer is
        // reopened on every round.
        for (Object[] entry : new Object[][]{{R.id.drawer_add, MapActivity.class}, {R.id.drawer_settings, A03_SettingActivity.class},
                {R.id.drawer_camera, A01_CustomCameraActivity.class}, {R.id.drawer_front, A01_FrontActivity.class}}) {
            main.findViewById(R.id.btn_open_menu).performClick();
            main.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theGuideShowsEachStepOnce() throws Exception {
        WeatherMainActivity main = openMain();
        // After the first load the drawer step shows, with its line one list item high. A tap on
        // the overlay moves to the share step, and a second tap hides the overlay and stores both
        // steps in the activity's preferences.
        View drawerStep = main.findViewById(R.id.guide_drawer_description);
        assertEquals("shown at the top after the first load", View.VISIBLE, drawerStep.getVisibility());
        assertEquals("the step line is one item high", (int) main.getResources().getDimension(R.dimen.home_item_adapter_height),
                main.findViewById(R.id.line_vs).getLayoutParams().height);
        View overlay = (View) main.findViewById(R.id.guide_scroll_view).getParent();
        overlay.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.guide_share_description).getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(main.getPreferences(0).getBoolean("MAIN_GUIDE_DRAWER", false));
        assertTrue(main.getPreferences(0).getBoolean("MAIN_GUIDE_SHARE", false));
    }

    @Test
    public void backClosesTheDrawerThenThePanelThenAsksOnce() throws Exception {
        WeatherMainActivity main = openMain();
        main.findViewById(R.id.btn_open_menu).performClick();
        // Back first hides the drawer, then the share panel, and then shows the press-again toast.
        // Once 2100 ms pass the toast is gone, so the next Back shows it again instead of leaving.
        // A Back while it shows finishes the activity.
        View drawer = (View) main.findViewById(R.id.drawer_places).getParent().getParent();
        main.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        main.findViewById(R.id.btn_title_setting).performClick();
        View panel = (View) main.findViewById(R.id.share_panel_share).getParent();
        main.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_exit_app), toast());
        Host.advance(2100);
        main.onBackPressed();
        assertFalse("the toast was gone: it is shown again", main.isFinishing());
        main.onBackPressed();
        assertTrue("a second Back while it shows leaves", main.isFinishing());
    }
}
