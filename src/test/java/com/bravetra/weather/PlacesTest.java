/*
 * Drives the place picker through the app's own screens. Each test opens the main screen and
 * reaches MapActivity, either from the drawer or from the report screen. It then checks the map's
 * camera target, the PoiInfo rows of the result and search lists, the dialogs and the toasts. The
 * private helpers hold the shared navigation and lookups, so each test reads as a series of user
 * actions. Saved places are read back from AddressDatabase. Within a test, a point saved once is
 * still there when the same point is confirmed again.
 */
package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.bravetra.weather.activities.MapActivity;
import com.bravetra.weather.activities.ReportActivity;
import com.bravetra.weather.activities.WeatherMainActivity;
import com.bravetra.weather.data.PoiInfo;
import com.mlog.db.AddressDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Places: pick one on the map, save it, search, and hand a picked one to the report screen. */
public class PlacesTest extends HostedTest {

    /**
     * Opens the drawer and taps its add entry, then takes the MapActivity this starts. Settling
     * before returning lets callers read the result list and the map status straight away, as
     * every test below does.
     */
    private static MapActivity openMap(WeatherMainActivity main) throws Exception {
        main.findViewById(R.id.btn_open_menu).performClick();
        main.findViewById(R.id.drawer_add).performClick();
        MapActivity map = Host.follow(MapActivity.class);
        Host.settle();
        return map;
    }

    /**
     * The list under the map. As the first test shows, row 0 is the picked point itself and the
     * later rows are places near it.
     */
    private static ListView results(MapActivity map) {
        return map.findViewById(R.id.result_list);
    }

    /**
     * The cast relies on the adapters of the result list and of both search-dialog lists holding
     * PoiInfo items.
     */
    private static PoiInfo row(ListView list, int position) {
        return (PoiInfo) list.getAdapter().getItem(position);
    }

    /**
     * Host.get fetches the value named status from the map object. The tests compare its target
     * latitude with the points they expect.
     */
    private static MapStatus status(MapActivity map) throws Exception {
        return (MapStatus) Host.get(map.<MapView>findViewById(R.id.bmapView).getMap(), "status");
    }

    /**
     * The latest dialog is taken to be the comment dialog that the confirm button opened, so no
     * other dialog may open in between. An empty comment leaves this dialog showing.
     */
    private static void confirmWithComment(MapActivity map, String comment) {
        map.findViewById(R.id.confirm_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_address_input)).setText(comment);
        dialog.findViewById(R.id.add_address_confirm).performClick();
    }

    @Test
    public void aPlacePickedOnTheMapIsSavedAndListedInTheDrawer() throws Exception {
        WeatherMainActivity main = openMain();
        MapActivity map = openMap(main);
        // The map starts centred on LAT. A nearby place may share the point's name, as rows 0 and
        // 1 do here.
        assertEquals(LAT, status(map).target.latitude, 1e-9);
        assertEquals("the point itself first", "天安门", row(results(map), 0).getName());
        assertEquals("北京市东城区东长安街", row(results(map), 0).getAddress());
        assertEquals("then the places near it", "天安门", row(results(map), 1).getName());
        assertEquals("故宫博物院", row(results(map), 2).getName());
        // Confirming with a comment saves the point, shows the success toast and finishes the map
        // screen.
        confirmWithComment(map, "单位");
        assertEquals("恭喜您,添加成功!", toast());
        assertTrue(map.isFinishing());
        List<PoiInfo> saved = AddressDatabase.getInstance(Host.app()).getAddresses();
        assertEquals("单位", saved.get(0).getComment());
        // After one save the drawer holds two entries, and the saved one comes second. Its label
        // is the name followed by the comment in parentheses.
        ListView drawer = main.findViewById(R.id.drawer_places);
        assertEquals(2, drawer.getCount());
        assertTrue(drawer.getItemAtPosition(1).toString().startsWith("天安门 (单位)"));
    }

    @Test
    public void aCommentIsNeededToConfirmButCancelSavesWithoutAndTwiceIsRefused() throws Exception {
        MapActivity map = openMap(openMain());
        // An empty comment is refused with a toast, and the dialog stays open for another try.
        confirmWithComment(map, "");
        assertEquals("您还未输入哦!", toast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel still saves the point, but with a null comment rather than an empty one.
        dialog.findViewById(R.id.add_address_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(AddressDatabase.getInstance(Host.app()).getAddresses().get(0).getComment());
        // Confirming the same point again is refused with a toast, and the database still holds
        // one entry.
        map.findViewById(R.id.confirm_btn).performClick();
        assertEquals("您所添加的地点已经存在，请重新选择", toast());
        assertEquals(1, AddressDatabase.getInstance(Host.app()).getAddresses().size());
    }

    @Test
    public void theMapFollowsDragsTapsTheLocateButtonAndSuggestions() throws Exception {
        MapActivity map = openMap(openMain());
        MapView view = map.findViewById(R.id.bmapView);
        // One gesture sharing the down time t moves from (100,100) to (60,260), a drag of 160
        // pixels downward. The test expects this to move the map's centre north of LAT.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 260, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 260, 0));
        // Settling lets the re-geocode after the drag replace the list, whose first row then
        // changes.
        Host.settle();
        assertTrue("dragged north", status(map).target.latitude > LAT);
        assertEquals("re-geocoded", "故宫博物院", row(results(map), 0).getName());
        // Tapping row 2 recentres the map on that row's own latitude. Unlike a drag, a tap leaves
        // the list untouched even after settling.
        results(map).performItemClick(results(map), 2, 2);
        PoiInfo tapped = row(results(map), 2);
        assertEquals(Double.parseDouble(tapped.getLat()), status(map).target.latitude, 1e-9);
        Host.settle();
        assertEquals("a tap does not reload the list", tapped, row(results(map), 2));
        map.findViewById(R.id.locate_btn).performClick();
        assertEquals("back to the start", LAT, status(map).target.latitude, 1e-9);

        // The search box opens a dialog. Typing in it yields suggestions once settled. Picking one
        // closes the dialog, copies the name into the search box and centres the map on that
        // place. After settling, the result list is rebuilt around it.
        map.findViewById(R.id.search_box).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.map_search_input)).setText("颐和园");
        Host.settle();
        ListView suggestions = (ListView) search.findViewById(R.id.map_search_suggestions);
        assertEquals("颐和园", row(suggestions, 0).getName());
        suggestions.performItemClick(suggestions, 0, 0);
        assertFalse(search.isShowing());
        assertEquals("颐和园", map.<android.widget.TextView>findViewById(R.id.search_box).getText().toString());
        assertEquals(39.9999, status(map).target.latitude, 1e-9);
        Host.settle();
        assertEquals("颐和园", row(results(map), 0).getName());
    }

    @Test
    public void placesAreSearchedOnTheServerAndAFailureIsTold() throws Exception {
        MapActivity map = openMap(openMain());
        map.findViewById(R.id.search_box).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText input = (EditText) search.findViewById(R.id.map_search_input);
        input.setText("西湖");
        final ListView found = (ListView) search.findViewById(R.id.map_search_results);
        // Server results arrive in their own time, so the test polls until the results list has
        // rows instead of settling once.
        Host.waitFor("the server's places", () -> found.getCount() > 0);
        assertEquals("杭州市西湖区龙井路1号", row(found, 0).getAddress());
        found.performItemClick(found, 0, 0);
        assertEquals(30.259, status(map).target.latitude, 1e-9);
        // With the server stopped, the next search must end in a toast starting with the error
        // prefix. It is awaited in the same way.
        Host.server.stop();
        map.findViewById(R.id.search_box).performClick();
        input.setText("天津");
        Host.waitFor("the failure", () -> toast() != null && toast().startsWith("查询出错"));
    }

    @Test
    public void aPlacePickedForAReportGoesBackToTheReportScreen() throws Exception {
        openMain().findViewById(R.id.alert_iv).performClick();
        ReportActivity report = Host.follow(ReportActivity.class);
        report.findViewById(R.id.map_iv).performClick();
        MapActivity map = Host.follow(MapActivity.class);
        // Opened from the report screen, the map carries the manual-location title.
        assertEquals("手动定位", text(map, R.id.map_activity_title));
        Host.settle();
        // Here confirm hands row 2 back instead of saving it. After Host.newIntent, the report
        // screen shows that row's address.
        results(map).performItemClick(results(map), 2, 2);
        map.findViewById(R.id.confirm_btn).performClick();
        Host.newIntent(ReportActivity.class);
        assertEquals("北京市东城区景山前街4号", text(report, R.id.location_show_tv));
    }
}
