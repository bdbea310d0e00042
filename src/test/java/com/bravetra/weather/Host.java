package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.bravetra.weather.helper.VolleyHelper;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.WeatherServer;

/**
 * The host's part, as Android would do it under Robolectric: the stand-in server, the device's
 * location, started services and activities, and the passing of time. The app's classes do the rest.
 */
public final class Host {
    public static WeatherServer server;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Every activity the host created, for newProcess and controllerOf to find.
     */
    private static final List<ActivityController<?>> activities = new ArrayList<>();

    /** Starts the stand-in server and grants the app's permissions, in a fresh process. */
    public static void begin() throws Exception {
        // Begins from a fresh process so static state left by an earlier run in this JVM is
        // cleared.
        newProcess();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = WeatherServer.start();
    }

    /**
     * As if the app's process ended and a new one began: the screens are gone and the app's
     * static state starts afresh, while what it stored on the device stays.
     */
    public static void newProcess() throws Exception {
        // Screens still alive are taken through pause, stop and destroy; one that throws is passed
        // over so the rest still close.
        for (ActivityController<?> controller : activities) {
            try {
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            } catch (RuntimeException brokenByAFailedTest) {
                // the failure is the test's own report
            }
        }
        activities.clear();
        // Broadcasts sent so far count as seen, so runServices never delivers them into the new
        // process.
        broadcastsSeen = shadowOf(app()).getBroadcastIntents().size();
        // App fields are reset by name; renaming one in the app makes set throw
        // NoSuchFieldException.
        for (String field : new String[]{"currentWeather", "homeTexts", "currentPoi", "location", "selectedCity",
                "currentCity", "cityName", "cachedData"}) {
            set(Mlog.class, field, null);
        }
        set(Mlog.class, "lastLoadTime", 0L);
        ((Map<?, ?>) get(Mlog.getBus(), "handlersByType")).clear();
        ValueAnimator.clearAllAnimations(); // they ran on the old looper, which will not call them again
        // Stopped only if it exists, since getInstance would otherwise create a queue just to stop
        // it.
        if (get(VolleyHelper.class, "instance") != null) {
            VolleyHelper.getInstance(app()).getRequestQueue().stop(); // its answers died with the old looper
        }
        // Singletons are dropped so the next getInstance builds a new one; the database and
        // preference files stay on the device.
        for (String cls : new String[]{"com.bravetra.weather.helper.VolleyHelper", "com.bravetra.weather.data.GLOBAL_DATA", "com.mlog.db.AddressDatabase",
                "com.mlog.db.WidgetDatabase", "com.mlog.db.PushDataStore", "com.mlog.listener.LocationClientHelper"}) {
            set(Class.forName(cls), "instance", null);
        }
        set(Class.forName("com.bravetra.weather.service.LocationReportService"), "firstLocation", true);
        set(Class.forName("com.bravetra.weather.activities.WeatherMainActivity"), "lastRefreshTime", -1L);
        set(Class.forName("com.bravetra.weather.activities.A01_CustomCameraActivity"), "colorTheme", 0);
        // These caches live in static maps of the widget providers, which a new process would
        // start empty.
        for (String field : new String[]{"weatherCache", "updateTimes"}) {
            ((Map<?, ?>) get(Class.forName("com.bravetra.weather.appwidget.WidgetSimpleOneProvider"), field)).clear();
        }
        ((Map<?, ?>) get(Class.forName("com.bravetra.weather.appwidget.Widget24Provider"), "weekWeatherCache")).clear();
    }

    public static void end() {
        server.stop();
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, not inherited ones; private
        // ones are opened below.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void set(Class<?> cls, String name, Object value) throws Exception {
        // A null target: static fields only.
        field(cls, name).set(null, value);
    }

    static Object get(Object owner, String name) throws Exception {
        // A Class means its static field; any other object means an instance field declared on its
        // own class.
        return owner instanceof Class ? field((Class<?>) owner, name).get(null) : field(owner.getClass(), name).get(owner);
    }

    /** Sets where the device is, as its GPS would report it. */
    public static void setLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped now so the fix is fresh when the app reads it.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static int broadcastsSeen;

    /**
     * Does what the system would with what the app sent: each started IntentService handles its
     * intent, and each broadcast to a named receiver (a widget provider) reaches a new instance of it.
     */
    @SuppressWarnings("unchecked")
    public static void runServices() throws Exception {
        Intent intent;
        // Services started while handling one are taken up by the same loop.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(cls, intent).create().handleIntent().destroy();
        }
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        // The count carries across calls, so each broadcast goes out once; ones without a
        // component are not delivered.
        while (broadcastsSeen < broadcasts.size()) {
            Intent broadcast = broadcasts.get(broadcastsSeen++);
            if (broadcast.getComponent() != null) {
                deliver(broadcast);
            }
        }
    }

    /** Hands an intent to a new instance of the receiver it names, as the system would. */
    public static void deliver(Intent intent) throws Exception {
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                .onReceive(app(), intent);
    }

    /** Lets {@code ms} of app time pass on the main thread, running started services on the way. */
    public static void advance(long ms) throws Exception {
        // 100ms steps, so services started by posted work run before later work; 250 ms gives 100,
        // 100 and 50.
        for (long passed = 0; passed < ms; passed += 100) {
            ShadowLooper.idleMainLooper(Math.min(100, ms - passed), TimeUnit.MILLISECONDS);
            runServices();
        }
    }

    /**
     * Waits, in real time, for network answers to reach the main thread, until the condition holds;
     * meanwhile the app's time moves on a frame at a time.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // At most 500 rounds: about 8 s of app time and at least 10 s of real time before it gives
        // up.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            runServices();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the network answers that are on their way arrive. */
    public static void settle() throws Exception {
        // About 300ms of real time, so answers on the way get to arrive.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            runServices();
        }
    }

    /** Creates and shows an activity, as the launcher or the app asked. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        activities.add(controller);
        // setup takes the activity through create, start and resume and makes it visible.
        return controller.setup().get();
    }

    /** The controller of an activity the host started, to take it through its life as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controllerOf(T activity) {
        for (ActivityController<?> controller : activities) {
            // Matched by identity, not equality.
            if (controller.get() == activity) {
                return (ActivityController<T>) controller;
            }
        }
        throw new AssertionError(activity + " was not started by the host");
    }

    /** Hands the intent the app last started with to the running activity (a singleTask one). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T newIntent(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        for (ActivityController<?> controller : activities) {
            // The first instance of that class still alive receives the intent.
            if (controller.get().getClass() == expected && !controller.get().isDestroyed()) {
                return (T) controller.newIntent(intent).get();
            }
        }
        throw new AssertionError(expected.getSimpleName() + " is not running");
    }

    /** Creates and shows the activity the app last started, which must be of the given class. */
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /**
     * A toast as a device shows it to an app that targets SDK 23: a text view in a window of its
     * own while it is on screen (Robolectric's toasts have no view).
     */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Robolectric's own makeText still records the toast; only a view is added.
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView view = new TextView(context);
            view.setText(text);
            toast.setView(view);
            return toast;
        }

        @Implementation
        protected static Toast makeText(Context context, int text, int duration) {
            // The resource text goes through the same path, so it gets a view too.
            return makeText(context, context.getText(text), duration);
        }

        @Implementation
        @Override
        protected void show() {
            super.show();
            final View view = getView();
            final FrameLayout window = new FrameLayout(view.getContext());
            // The frame stands for the toast's window; the view is removed after 2000ms whatever
            // duration was asked.
            window.addView(view);
            new Handler(Looper.getMainLooper()).postDelayed(() -> window.removeView(view), 2000);
        }
    }

    /**
     * The launcher's widget host: a partial update changes what it names on the widget as shown
     * (Robolectric's widget manager has none).
     */
    @Implements(AppWidgetManager.class)
    public static class DeviceWidgets extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            // Applies only the changes to the view the shadow holds for this widget id.
            views.reapply(app(), getViewFor(appWidgetId));
        }
    }
}
