package com.bravetra.weather;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.bravetra.weather.activities.GalleryImageActivity;
import com.bravetra.weather.activities.StartActivity;
import com.bravetra.weather.activities.WeatherMainActivity;
import com.bravetra.weather.helper.VolleyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test that runs the app in its host: the stand-in server is up and the device is at Tiananmen,
 * Beijing, unless the test moves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostedTest {
    /**
     * Every test starts from this fix, and the place names asserted in the tests belong to it;
     * Host.setLocation moves it for the rest of a test.
     */
    static final double LAT = 39.9087, LNG = 116.3975;

    @Before
    public void startHost() throws Exception {
        Host.begin();
        Host.setLocation(LAT, LNG);
    }

    /**
     * JUnit runs this after every test, a failed one too.
     */
    @After
    public void stopHost() throws Exception {
        Host.newProcess();
        Host.end();
    }

    /** From the app's start, after the intro was once skipped, to the main screen with its weather loaded. */
    static WeatherMainActivity openMain() throws Exception {
        // commit() writes at once, so the flag is stored before the start screen reads it.
        Host.app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("VERSION_CONTROL2", false).commit();
        Host.launch(StartActivity.class, null);
        // The start screen has to have moved on before follow can find the gallery.
        Host.advance(1500);
        Host.follow(GalleryImageActivity.class);
        final WeatherMainActivity main = Host.follow(WeatherMainActivity.class);
        Host.advance(5000);
        // loaded alone can hold while answers are still queued. Both must hold before the screen
        // is read.
        Host.waitFor("the weather", () -> loaded(main) && answered(main));
        Host.settle();
        return main;
    }

    /** Every request the app queued has had its answer delivered on the main thread. */
    static boolean answered(Context context) {
        try {
            // Volley has no public count of open requests. This reads its private set by name and
            // breaks if that library renames it.
            java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            java.util.Set<?> inFlight = (java.util.Set<?>) current.get(VolleyHelper.getInstance(context).getRequestQueue());
            // Volley locks this same set when it adds or finishes a request.
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The refresh is over: all three of its loads have completed. */
    static boolean loaded(WeatherMainActivity main) {
        try {
            // -1 is taken as "never loaded".
            return !((SwipeRefreshLayout) main.findViewById(R.id.view_scroll_refresh)).isRefreshing()
                    && (long) Host.get(main, "lastUpdateTime") != -1L;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the device off the network, or puts it back on. */
    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Android reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
