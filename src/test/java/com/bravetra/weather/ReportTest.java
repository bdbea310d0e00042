/*
 * Exercises weather reports from the main screen's alert icon, or a shake, through ReportActivity
 * to the test server. openReport opens and settles the report screen. sent waits for the server to
 * record a report and returns the first one's form fields, so each test sends before reading it.
 * The static WeatherMainActivity.lastRefreshTime links the two ends. A sent report sets it to
 * about now, and a shake within two minutes of it opens nothing.
 */
package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravetra.weather.activities.ReportActivity;
import com.bravetra.weather.activities.WeatherMainActivity;
import com.bravetra.weather.data.PoiInfo;
import com.bravetra.weather.view.WheelView;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Map;

/** Weather reports, from the main screen to the server. */
public class ReportTest extends HostedTest {

    /**
     * Reaches the report screen through the alert icon. Settling fills in its location before
     * tests read or send it.
     */
    private static ReportActivity openReport() throws Exception {
        openMain().findViewById(R.id.alert_iv).performClick();
        ReportActivity report = Host.follow(ReportActivity.class);
        Host.settle();
        return report;
    }

    /**
     * Names the resource a view's background was created from, using Robolectric's record of the
     * creating resource id. This works only for drawables built from a resource.
     */
    private static String drawableName(View view) {
        return view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
    }

    /**
     * Returns the first recorded report. A second report sent in the same test would not be seen
     * here.
     */
    private static Map<String, String> sent() throws Exception {
        Host.waitFor("the report", () -> !Host.server.reports().isEmpty());
        return Host.server.reports().get(0);
    }

    @Test
    public void theReportScreenOpensFromTheAlertIconAndByAShake() throws Exception {
        // The accelerometer is added before the main screen opens. The events below reach whatever
        // listeners are registered on it by then.
        SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        WeatherMainActivity main = openMain();
        main.findViewById(R.id.alert_iv).performClick();
        assertEquals("北京市东城区东长安街", text(Host.follow(ReportActivity.class), R.id.location_show_tv));
        // A reading of (3, 2, 9.8), close to gravity alone, must not count as a shake. A reading
        // of (25, 3, 9.8) must count, and it starts ReportActivity.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3, 2, 9.8f}).build());
        assertEquals("a still phone opens nothing", null, shadowOf(Host.app()).peekNextStartedActivity());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 3, 9.8f}).build());
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), opened.getComponent().getClassName());
        // Marking a report as just made and advancing 3 seconds puts the next strong shake inside
        // the two-minute quiet period.
        WeatherMainActivity.lastRefreshTime = System.currentTimeMillis();
        Host.advance(3000);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 3, 9.8f}).build());
        assertEquals("no shake report within two minutes of a report", null, shadowOf(Host.app()).peekNextStartedActivity());
    }

    @Test
    public void theWheelPicksTheWeatherAndTheGridOneAlarm() throws Exception {
        ReportActivity report = openReport();
        WheelView wheel = report.findViewById(R.id.warning_wheel);
        LinearLayout rows = (LinearLayout) wheel.getChildAt(0);
        assertEquals("8 kinds and 2 blank rows above and below", 12, rows.getChildCount());
        // Because of the two blank rows at the top, kind k sits at child k + 2. So child 2 is the
        // first kind and child 9 is the eighth.
        assertEquals("晴", ((TextView) rows.getChildAt(2)).getText().toString());
        assertEquals("浮尘", ((TextView) rows.getChildAt(9)).getText().toString());
        View gif = report.findViewById(R.id.gif);
        assertEquals("gif_bq", drawableName(gif));
        // Moving the wheel to index 5 swaps the animated picture to another gif.
        wheel.setSeletion(5);
        assertEquals("gif_lei", drawableName(gif));
        GridView grid = report.findViewById(R.id.weather_grid);
        assertEquals(9, grid.getCount());
        // Tapping the same cell twice must leave it selected rather than toggle it off. The other
        // cells keep the unselected background.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Host.settle();
        assertEquals("a second tap keeps the choice", "left_tab", drawableName(grid.getChildAt(3)));
        assertEquals("left_tab_n_bg", drawableName(grid.getChildAt(0)));
        report.findViewById(R.id.report_button_iv).performClick();
        // The form carries both choices as the strings checked below.
        Map<String, String> sent = sent();
        assertEquals("3", sent.get("weather"));
        assertEquals("3", sent.get("alarm"));
    }

    @Test
    public void aSentReportIsKeptAndItsDialogClosesTheScreen() throws Exception {
        ReportActivity report = openReport();
        report.findViewById(R.id.report_button_iv).performClick();
        Map<String, String> sent = sent();
        // The report carries the device's push token and the main screen's position as the string
        // forms of LNG and LAT. Weather and alarm are both 0 when nothing was picked.
        assertEquals(XGPushConfig.getToken(Host.app()), sent.get("token"));
        assertEquals(String.valueOf(LNG), sent.get("lon"));
        assertEquals(String.valueOf(LAT), sent.get("lat"));
        assertEquals("北京市东城区东长安街", sent.get("add"));
        assertEquals("0", sent.get("weather"));
        assertEquals("0", sent.get("alarm"));
        // The result dialog appears only after the server answers, so it is awaited rather than
        // read at once.
        Host.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("上传成功", text(dialog.findViewById(android.R.id.content), R.id.report_dialog_message));
        // Success moves lastRefreshTime to within ten seconds of now. This is the value the shake
        // check reads.
        assertTrue(System.currentTimeMillis() - WeatherMainActivity.lastRefreshTime < 10000);
        dialog.findViewById(R.id.report_dialog_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(report.isFinishing());
    }

    @Test
    public void aPickedPlaceIsSentWithItsOwnCoordinates() throws Exception {
        ReportActivity report = openReport();
        // The fourth constructor argument is sent as lon and the fifth as lat, both unchanged as
        // strings.
        PoiInfo picked = new PoiInfo("", "西湖", "杭州市西湖区龙井路1号", "120.13", "30.259", "");
        // A new intent whose extra is the picked PoiInfo replaces the current location on the
        // running report screen.
        report.startActivity(new Intent(report, ReportActivity.class).putExtra("ACTION_REPORT_WEATHER", picked));
        Host.newIntent(ReportActivity.class);
        assertEquals("杭州市西湖区龙井路1号", text(report, R.id.location_show_tv));
        report.findViewById(R.id.report_button_iv).performClick();
        Map<String, String> sent = sent();
        assertEquals("120.13", sent.get("lon"));
        assertEquals("30.259", sent.get("lat"));
    }

    @Test
    public void withoutANetworkNothingIsSentAndAServerErrorIsShown() throws Exception {
        ReportActivity report = openReport();
        // Offline, the click stops at the no-network toast and nothing reaches the server.
        setOnline(false);
        report.findViewById(R.id.report_button_iv).performClick();
        assertEquals(report.getString(R.string.no_network_connection), toast());
        setOnline(true);
        // Back online but with the server stopped, the failure comes back in the result dialog,
        // with a message containing Error.
        Host.server.stop();
        report.findViewById(R.id.report_button_iv).performClick();
        Host.waitFor("the error", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.report_dialog_message).contains("Error"));
    }
}
