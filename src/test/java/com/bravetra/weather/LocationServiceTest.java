/*
 * Drives LocationReportService through its open, register and report actions by starting it with
 * intents built by start, then checks what it leaves behind. The checks cover the shared location
 * singleton, the refresh broadcasts, the token kept in preferences, the scheduled alarm and what
 * the host's server recorded. The open test only advances the virtual clock. The register and
 * report tests call Host.runServices to run the queued start and then poll with Host.waitFor until
 * the result shows. Each test begins with the device at LAT, LNG as set by HostedTest.
 */
package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bravetra.weather.data.GLOBAL_DATA;
import com.bravetra.weather.service.LocationReportService;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** LocationReportService's three actions. */
public class LocationServiceTest extends HostedTest {

    /**
     * The action gets the package prefix, so "ACTION_LOC_OPEN" becomes
     * "com.bravetra.weather.ACTION_LOC_OPEN". A null token leaves the extra out, which is how the
     * open action is sent.
     */
    private static void start(String action, String token) {
        Intent intent = new Intent(Host.app(), LocationReportService.class).setAction("com.bravetra.weather." + action);
        if (token != null) {
            intent.putExtra("LocationReportService.REGISTER", token);
        }
        Host.app().startService(intent);
    }

    /**
     * Collects the first-fix flag of every LOCATION_REFRESH_ACTION broadcast in send order,
     * reading a missing extra as false. A result of [true, false] therefore means exactly two
     * refresh broadcasts, with only the first marked.
     */
    private static List<Boolean> firstFlagsBroadcast() {
        List<Boolean> flags = new ArrayList<>();
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            if ("LOCATION_REFRESH_ACTION".equals(intent.getAction())) {
                flags.add(intent.getBooleanExtra("com.bravetra.weather.PARAM_FIRST_GET_LOCATION", false));
            }
        }
        return flags;
    }

    /**
     * The service keeps its registered token in this file under "LocationReportService.REGISTER".
     * Tests read it with "" as the default, so an absent token never equals a real one.
     */
    private static SharedPreferences kept() {
        return Host.app().getSharedPreferences("PushSettingsActivity", Context.MODE_PRIVATE);
    }

    @Test
    public void openingLocationFixesThePlaceAndTellsTheFirstFix() throws Exception {
        start("ACTION_LOC_OPEN", null);
        // 5500 ms of virtual time lets the location fix and the address lookup finish before the
        // singleton is read.
        Host.advance(5500);
        GLOBAL_DATA located = GLOBAL_DATA.getInstance(Host.app());
        assertEquals(LAT, located.getLat(), 1e-9);
        assertEquals(LNG, located.getLng(), 1e-9);
        assertEquals("东城区", located.getLocatedCity());
        assertEquals("北京市东城区东长安街", located.getLocatedAddr());
        assertEquals("北京市", Mlog.cityName);
        // Moving the device and opening again checks that the place follows the new fix while its
        // broadcast is no longer flagged as first.
        Host.setLocation(31.2304, 121.4737);
        start("ACTION_LOC_OPEN", null);
        Host.advance(5500);
        assertEquals("黄浦区", located.getLocatedCity());
        assertEquals("only the first fix is told as first", List.of(true, false), firstFlagsBroadcast());
    }

    @Test
    public void aNewTokenIsRegisteredAndAnotherReplacesIt() throws Exception {
        start("LOCATION_REGISTER", "token-a");
        Host.runServices();
        Host.waitFor("the registration", () -> "token-a".equals(kept().getString("LocationReportService.REGISTER", "")));
        assertTrue(Host.server.registeredTokens().contains("token-a"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The repeating report alarm is 45 × 60 × 1000 = 2,700,000 ms, and its pending intent
        // carries the report action.
        assertEquals(45 * 60 * 1000, alarm.interval);
        assertEquals("com.bravetra.weather.LOCATION_REPORT", shadowOf(alarm.operation).getSavedIntent().getAction());

        // A second token must replace the first at the server rather than be added beside it.
        start("LOCATION_REGISTER", "token-b");
        Host.runServices();
        Host.waitFor("the replacement", () -> "token-b".equals(kept().getString("LocationReportService.REGISTER", "")));
        assertTrue(Host.server.registeredTokens().contains("token-b"));
        assertFalse("replaced, not registered again", Host.server.registeredTokens().contains("token-a"));
    }

    @Test
    public void aReportCarriesTheTokenAndTheCoordinates() throws Exception {
        // The server records the coordinates as "lng,lat", so 120.13 comes before 30.259 in the
        // expected string.
        GLOBAL_DATA.getInstance(Host.app()).setLat("30.259");
        GLOBAL_DATA.getInstance(Host.app()).setLng("120.13");
        start("LOCATION_REGISTER", "token-a");
        Host.runServices();
        Host.waitFor("the registration", () -> Host.server.registeredTokens().contains("token-a"));
        start("LOCATION_REPORT", "token-a");
        Host.runServices();
        Host.waitFor("the report", () -> "120.13,30.259".equals(Host.server.reportedLocation("token-a")));
    }

    @Test
    public void theMainScreenHandsItsPushTokenToTheService() throws Exception {
        openMain();
        String token = XGPushConfig.getToken(Host.app());
        // openMain has already obtained a push token. An empty one would let the registration
        // check pass on nothing.
        assertFalse(token.isEmpty());
        Host.waitFor("the registration", () -> token.equals(kept().getString("LocationReportService.REGISTER", "")));
        assertTrue(Host.server.registeredTokens().contains(token));
    }
}
