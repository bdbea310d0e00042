/*
 * Runs the app under Robolectric through two starts. Each start launches the splash and lets 1500
 * ms pass. It then follows to the intro, paging to the end and skipping it if the intro is still
 * showing. Finally it follows to the main screen and waits until the refresh has stopped and the
 * temperature no longer reads "--". Between the two starts the main screen gets Back twice; if
 * that ended the process, Host.newProcess resets the app's static state before the second start.
 * At each step, show prints every visible text and saves a PNG of the window.
 */
package com.bravetra.weather;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravetra.weather.activities.GalleryImageActivity;
import com.bravetra.weather.activities.StartActivity;
import com.bravetra.weather.activities.WeatherMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import java.io.FileOutputStream;

/**
 * The start command: runs the app in its host as a user would, from the splash through the intro
 * to the main screen, leaves it with Back twice, and starts once more from the splash straight to
 * the main screen. Each screen's texts are printed and a picture of it is saved under target/.
 * Run: mvn test -Dtest=AppLauncher [-Dlat=.. -Dlng=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.DeviceToast.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Host.begin();
        // The location comes from the -Dlat and -Dlng system properties, with fixed defaults. A
        // value that is not a number fails the run at this point.
        Host.setLocation(Double.parseDouble(System.getProperty("lat", "39.9087")),
                Double.parseDouble(System.getProperty("lng", "116.3975")));
        // Host.end sits in finally so the server is stopped even when a start fails.
        try {
            WeatherMainActivity main = run(1);
            main.onBackPressed();
            main.onBackPressed();
            boolean ended = ShadowProcess.wasKilled(Process.myPid());
            System.out.println("--- Back twice: the app's process " + (ended ? "ended" : "lives on"));
            // Only an ended process gets fresh static state; otherwise the second start runs on
            // with the app's statics as the first start left them.
            if (ended) {
                Host.newProcess();
            }
            run(2);
        } finally {
            Host.end();
        }
    }

    private WeatherMainActivity run(int start) throws Exception {
        System.out.println("===== start " + start);
        StartActivity splash = Host.launch(StartActivity.class, null);
        show("start" + start + "-splash", splash);
        // The splash gets 1500 ms of app time to start its next screen before that screen is
        // followed.
        Host.advance(1500);
        GalleryImageActivity gallery = Host.follow(GalleryImageActivity.class);
        // An intro that is already finishing has passed on to the main screen by itself, so its
        // pages are not shown. The follow below finds the main screen's intent either way.
        if (!gallery.isFinishing()) {
            show("start" + start + "-intro", gallery);
            android.support.v4.view.ViewPager pager = gallery.findViewById(R.id.gallery_view_pager);
            // Page 3 is treated as the intro's last page before the skip control is clicked.
            pager.setCurrentItem(3);
            show("start" + start + "-intro-last", gallery);
            gallery.findViewById(R.id.gallery_skip_textview).performClick();
        }
        final WeatherMainActivity main = Host.follow(WeatherMainActivity.class);
        show("start" + start + "-main-opened", main);
        // Five seconds of app time pass before polling begins. waitFor then polls in real time,
        // because network answers arrive on other threads.
        Host.advance(5000);
        final SwipeRefreshLayout refresh = main.findViewById(R.id.view_scroll_refresh);
        Host.waitFor("the weather", () -> !refresh.isRefreshing()
                && !"--".equals(((TextView) main.findViewById(R.id.temp_value)).getText().toString()));
        // A further 3000 ms of app time pass after the data arrives, before the final picture is
        // taken.
        Host.advance(3000);
        show("start" + start + "-main", main);
        return main;
    }

    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("--- " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
        // A window that has not been laid out has width and height 0. Each side is raised to at
        // least 1 pixel, because a bitmap cannot be created with a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The picture is written to target/<name>.png relative to the working directory, so that
        // folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and line breaks become spaces so each text stays on the
        // printed line inside its brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
