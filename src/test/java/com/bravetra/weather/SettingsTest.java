/*
 * Covers the settings screen reached from the drawer, and from it the push settings and push
 * records screens. Each entry is judged by what it starts, stores or shows. started pops launches
 * in order, so each call consumes one. The push tests first need the device token registered with
 * the test server. They then read what the push screen keeps in its own SharedPreferences file.
 */
package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;

import com.bravetra.weather.activities.A03_SettingActivity;
import com.bravetra.weather.activities.PushRecordsActivity;
import com.bravetra.weather.activities.PushSettingsActivity;
import com.bravetra.weather.data.PushData;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Settings, push settings and push records, from the drawer's settings entry. */
public class SettingsTest extends HostedTest {

    /**
     * Opens the drawer and taps its settings entry, then takes the A03_SettingActivity this
     * starts.
     */
    private static A03_SettingActivity openSettings() throws Exception {
        android.app.Activity main = openMain();
        main.findViewById(R.id.btn_open_menu).performClick();
        main.findViewById(R.id.drawer_settings).performClick();
        return Host.follow(A03_SettingActivity.class);
    }

    /**
     * Pops rather than peeks, so consecutive calls return consecutive launches, or null once none
     * are left.
     */
    private static Intent started() {
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    @Test
    public void theSettingsEntriesDoTheirJobs() throws Exception {
        A03_SettingActivity settings = openSettings();
        assertEquals("天气家 weatherist 3.0.0.1", text(settings, R.id.versionTextView));
        settings.findViewById(R.id.feedbackView).performClick();
        // Feedback goes through a chooser, so its subject sits on the intent wrapped in
        // EXTRA_INTENT.
        Intent feedback = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.suggestion_title), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        settings.findViewById(R.id.protoclView).performClick();
        Intent protocol = started();
        assertEquals(Intent.ACTION_VIEW, protocol.getAction());
        assertEquals("http://v.qq.com/boke/page/w/0/a/w0161bqysda.html", protocol.getDataString());
        // The flag lands in the userInfo preferences under the same key that the main screen's
        // share capture reads.
        settings.findViewById(R.id.hideAddressView).performClick();
        assertTrue(settings.getSharedPreferences("userInfo", 0).getBoolean("SP_HIDE_SECOND_ADDRESS", false));
        // Both donate entries open a dialog that closes when the first child of its content is
        // tapped.
        for (int entry : new int[]{R.id.donateView, R.id.donateView2}) {
            settings.findViewById(entry).performClick();
            Dialog donate = ShadowDialog.getLatestDialog();
            assertTrue(donate.isShowing());
            ((android.view.ViewGroup) donate.findViewById(android.R.id.content)).getChildAt(0).performClick();
            assertFalse(donate.isShowing());
        }
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anUpdateIsOfferedOnlyOnlineAndOnlyWhenNewer() throws Exception {
        A03_SettingActivity settings = openSettings();
        setOnline(false);
        // Offline, the check ends in a toast. Online, with the server's default version, it
        // reports the app as up to date.
        settings.findViewById(R.id.checkUpdateView).performClick();
        assertEquals(settings.getString(R.string.err_net_offline), toast());
        setOnline(true);
        settings.findViewById(R.id.checkUpdateView).performClick();
        Host.waitFor("the answer", () -> "当前已为最新版本".equals(toast()));
        Host.server.setLatestVersion(30002, "3.0.0.2");
        settings.findViewById(R.id.checkUpdateView).performClick();
        Host.waitFor("the new version", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：3.0.0.2", text(update.findViewById(android.R.id.content), R.id.newVersionView));
        update.findViewById(R.id.shareButton).performClick();
        assertTrue(started().getDataString().endsWith("/download/weather-3.0.0.2.apk"));
    }

    @Test
    public void aPushSwitchIsKeptWhenTheServerTakesItAndOnlyThen() throws Exception {
        A03_SettingActivity settings = openSettings();
        String token = XGPushConfig.getToken(Host.app());
        // The push screen works with the token only after the server has registered it, and it
        // then keeps that token under the REGISTER key.
        Host.waitFor("the registration", () -> Host.server.registeredTokens().contains(token));
        settings.findViewById(R.id.checkNotifyView).performClick();
        PushSettingsActivity push = Host.follow(PushSettingsActivity.class);
        SharedPreferences kept = push.getSharedPreferences("PushSettingsActivity", Context.MODE_PRIVATE);
        Host.waitFor("the token kept", () -> token.equals(kept.getString("LocationReportService.REGISTER", "")));
        CheckBox first = push.findViewById(R.id.push_setting1_checkbox);
        assertTrue(first.isChecked());
        // Unchecking the first switch is stored as s1 = 0, and the server's copy matches. The
        // default of 1 in getInt means a missing key reads as on.
        first.performClick();
        Host.waitFor("the setting kept", () -> kept.getInt("s1", 1) == 0);
        assertEquals("0", Host.server.pushSettings(token).get("s1"));
        assertFalse(first.isChecked());
        // With the server stopped, toggling the second switch must leave s2 at its default of 1.
        // The wait is on the call being answered, since no value is meant to change.
        Host.server.stop();
        push.findViewById(R.id.push_setting2_checkbox).performClick();
        Host.waitFor("the failed call", () -> answered(push));
        assertEquals("a failed call keeps the value", 1, kept.getInt("s2", 1));
    }

    @Test
    public void receivedPushesAreListedNewestFirst() throws Exception {
        A03_SettingActivity settings = openSettings();
        // Each broadcast mimics a received push with title and content extras. Settling after each
        // keeps their arrival order, and the records list shows the later one first.
        for (String title : new String[]{"暴雨预警", "降温提醒"}) {
            Host.app().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                    .putExtra("title", title).putExtra("content", title + "内容"));
            Host.settle();
        }
        settings.findViewById(R.id.checkNotifyView).performClick();
        Host.follow(PushSettingsActivity.class).findViewById(R.id.push_records_btn).performClick();
        ListView records = Host.follow(PushRecordsActivity.class).findViewById(R.id.push_records_listview);
        assertEquals(2, records.getCount());
        assertEquals("降温提醒", ((PushData) records.getItemAtPosition(0)).getTitle());
        assertEquals("暴雨预警内容", ((PushData) records.getItemAtPosition(1)).getContent());
    }
}
