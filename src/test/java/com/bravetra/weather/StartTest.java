/*
 * Drives the app's launch sequence under Robolectric: StartActivity's splash, the
 * GalleryImageActivity intro and WeatherMainActivity. Time is moved on with Host.advance, and each
 * newly started activity is taken with Host.follow. Whether the intro is due is read from the
 * "VERSION_CONTROL2" flag in the "userInfo" preferences, which the tests expect to turn false once
 * the intro is left. Tests that launch twice call Host.newProcess between the runs, so the second
 * run starts over the data the first one saved.
 */
package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bravetra.weather.activities.GalleryImageActivity;
import com.bravetra.weather.activities.StartActivity;
import com.bravetra.weather.activities.WeatherMainActivity;
import com.bravetra.weather.helper.ApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** The start path: splash, intro on the first run, main screen. */
public class StartTest extends HostedTest {

    /**
     * An absent key counts as true, so a first run with no saved preferences wants the intro.
     */
    private static boolean introWanted() {
        return Host.app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("VERSION_CONTROL2", true);
    }

    @Test
    public void firstRunShowsTheIntroAndLaterRunsGoStraightToTheMainScreen() throws Exception {
        Host.launch(StartActivity.class, null);
        // Advancing 1400 ms and then 100 ms brackets the splash delay: nothing has been started
        // before 1500 ms, and the intro follows at that point.
        Host.advance(1400);
        assertTrue("the splash stays 1500 ms", org.robolectric.Shadows.shadowOf(Host.app()).peekNextStartedActivity() == null);
        Host.advance(100);
        GalleryImageActivity gallery = Host.follow(GalleryImageActivity.class);
        assertFalse(gallery.isFinishing());
        LinearLayout dots = gallery.findViewById(R.id.gallery_indicator_image_container);
        // Four indicator dots, one per intro page, so item 3 below is the last page, the only one
        // where the skip control is visible (see the third test).
        assertEquals(4, dots.getChildCount());
        gallery.<ViewPager>findViewById(R.id.gallery_view_pager).setCurrentItem(3);
        gallery.findViewById(R.id.gallery_skip_textview).performClick();
        Host.follow(WeatherMainActivity.class);
        // Leaving the intro stores the flag as false, and that is what makes the second run skip
        // the intro.
        assertFalse(introWanted());

        // On the second launch the intro activity is still started, but it finishes at once and
        // forwards to the main screen.
        Host.newProcess();
        Host.launch(StartActivity.class, null);
        Host.advance(1500);
        assertTrue("the intro forwards at once", Host.follow(GalleryImageActivity.class).isFinishing());
        Host.follow(WeatherMainActivity.class);
    }

    @Test
    @Config(shadows = Host.DeviceToast.class)
    public void leavingWithBackEndsTheProcessAndTheNextStartLoadsTheNewPlace() throws Exception {
        // Two back presses leave the main screen. Afterwards the activity is finishing, and
        // Robolectric's ShadowProcess records that this process was killed.
        WeatherMainActivity main = openMain();
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue("the process ended", ShadowProcess.wasKilled(Process.myPid()));

        Host.newProcess();
        // The new process gets a location in Shanghai, and the reloaded main screen must show that
        // place rather than the earlier one.
        Host.setLocation(31.2304, 121.4737);
        main = openMain();
        assertEquals("黄浦区", text(main, R.id.txt_top_title_city));
        assertEquals("上海市黄浦区人民大道", text(main, R.id.txt_top_title_address));
        // The expected temperature comes from the same current-weather response, with longitude
        // passed first. The "a" object's temp is parsed as a float, truncated toward zero and
        // shown without its sign, so "-3.7" becomes 3.
        JSONObject now = MainScreenTest.server(ApiUrls.getCurrentWeatherUrl("121.4737", "31.2304")).getJSONObject("a");
        assertEquals(String.valueOf(Math.abs((int) Float.parseFloat(now.getString("temp")))), text(main, R.id.temp_value));
    }

    /**
     * Sends a horizontal drag across the middle of the view: a down at fromX, five moves in equal
     * steps 10 ms apart, and an up at toX 60 ms after the down. With fromX 900 and toX 100, the
     * moves land at 740, 580, 420, 260 and 100. Going through dispatchTouchEvent lets the pager's
     * own interception and touch handling pick the page.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void theIntroIsLeftOnlyFromItsLastPage() throws Exception {
        Host.launch(StartActivity.class, null);
        Host.advance(1500);
        GalleryImageActivity gallery = Host.follow(GalleryImageActivity.class);
        ViewPager pager = gallery.findViewById(R.id.gallery_view_pager);
        View skip = gallery.findViewById(R.id.gallery_skip_textview);
        float width = pager.getWidth();
        // Each right-to-left swipe on pages 0 to 2 moves one page forward and keeps the intro
        // open. Skip stays invisible until the last page, and a further swipe there finishes the
        // intro.
        for (int page = 1; page <= 3; page++) {
            assertEquals(View.INVISIBLE, skip.getVisibility());
            swipe(pager, width * 0.9f, width * 0.1f);
            assertEquals(page, pager.getCurrentItem());
            assertFalse(gallery.isFinishing());
        }
        assertEquals(View.VISIBLE, skip.getVisibility());
        swipe(pager, width * 0.9f, width * 0.1f);
        assertTrue("a swipe on the last page leaves the intro", gallery.isFinishing());
        Host.follow(WeatherMainActivity.class);
        assertFalse(introWanted());
    }
}
