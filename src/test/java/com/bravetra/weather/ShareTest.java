/*
 * Tests sharing pictures from the main screen, the warnings screen, the today screen and the share
 * card, and the custom camera. A Robolectric shadow stands in for Camera. A shot from it delivers
 * a real 64 by 48 JPEG, and its parameters offer flash modes. sharedPicture checks the chooser the
 * app launched last and that its image was saved as a JPEG under Mlog.savePath. photo writes a
 * grey JPEG for the gallery pick and the share card. dark compares the text in a shared picture
 * with what the card draws. Static values such as Mlog.currentWeather and
 * A01_CustomCameraActivity.colorTheme carry state between screens within a test.
 */
package com.bravetra.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravetra.weather.activities.A01_CustomCameraActivity;
import com.bravetra.weather.activities.A01_FrontActivity;
import com.bravetra.weather.activities.A01_ShareActivity;
import com.bravetra.weather.activities.WarningActivity;
import com.bravetra.weather.activities.WeatherMainActivity;
import com.bravetra.weather.data.NowAlarm;
import com.bravetra.weather.helper.AlarmShareHelper;
import com.bravetra.weather.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** Sharing, the weather camera, the today-at-a-glance screen and the warnings screen. */
@Config(shadows = ShareTest.JpegCamera.class)
public class ShareTest extends HostedTest {

    /** The device's camera: Robolectric's, except that it has a flash and a shot is a real JPEG of a blue sky. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The Camera being shadowed. It is passed back to the callback as the camera that took the
         * picture.
         */
        @RealObject
        private Camera camera;

        /**
         * Skips the shutter and raw callbacks and calls only the JPEG one, at once, with a solid
         * 64 by 48 frame. The camera test expects the saved picture to be 24 pixels wide, so that
         * check depends on this frame size.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF4A90D9);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }

        /**
         * Adds off and on to the supported flash modes so the flash button has modes to switch
         * between. The other parameters stay Robolectric's.
         */
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            ((ShadowCamera.ShadowParameters) Shadow.extract(parameters)).setSupportedFlashModes("off", "on");
            return parameters;
        }
    }

    /** The share sheet the app opened last: its picture must be a JPEG that was saved. */
    private static File sharedPicture(Activity activity) {
        // Takes the next activity started for a result, so each call consumes one launch. The
        // chooser must have been started that way.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI's path is read as a file path, and the file must sit directly inside
        // Mlog.savePath.
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Mlog.savePath), file.getParentFile());
        // Decoding bounds only reads the header, which is enough to learn the MIME type without
        // loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        return file;
    }

    @Test
    public void theMainScreenIsSharedFromItsPanel() throws Exception {
        WeatherMainActivity main = openMain();
        main.findViewById(R.id.btn_title_setting).performClick();
        // The share button's parent is the panel that the title button shows. Back hides it again.
        View panel = (View) main.findViewById(R.id.share_panel_share).getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.share_panel_share).performClick();
        File picture = sharedPicture(main);
        View title = main.findViewById(R.id.layout_main_top_title);
        // The shared picture is exactly as wide as the title bar.
        assertEquals(title.getWidth(), BitmapFactory.decodeFile(picture.getPath()).getWidth());
        main.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());

        // With the hide flag set, the callback taken from the helperCallback field hides the
        // second address for the capture. restoreViews shows it again.
        Host.app().getSharedPreferences("userInfo", 0).edit().putBoolean("SP_HIDE_SECOND_ADDRESS", true).commit();
        AlarmShareHelper.AlarmHelperCallback callback = (AlarmShareHelper.AlarmHelperCallback) Host.get(main, "helperCallback");
        callback.hideViews();
        assertEquals("the second address is left out of the picture", View.GONE, main.findViewById(R.id.txt_top_title_address).getVisibility());
        callback.restoreViews();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_top_title_address).getVisibility());
    }

    @Test
    public void aFailedCaptureStillRestoresTheViews() {
        Activity activity = Host.launch(Activity.class, null);
        final boolean[] restored = {false};
        new AlarmShareHelper(activity, new AlarmShareHelper.AlarmHelperCallback() {
            public void hideViews() {
            }

            public void restoreViews() {
                restored[0] = true;
            }

            public Bitmap captureBitmap() {
                // Capturing a new View that was never laid out is expected to fail. share then
                // still calls restoreViews, shows the failure toast and starts no chooser.
                return AlarmShareHelper.captureView(new View(activity));
            }

            public String getSavePath() {
                return Mlog.savePath;
            }

            public String getFileName() {
                return "none.jpg";
            }

            public void animateShare() {
            }
        }).share();
        assertTrue(restored[0]);
        assertEquals(activity.getString(R.string.share_failed), toast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theWarningsArePagedAndShared() throws Exception {
        // Two entries give two pages and two dots. Page 0's title joins w5 and w7 with a suffix,
        // and the line below it joins w1, w2 and w3.
        List<NowAlarm.WEntity> alarms = MainScreenTest.warnings("{\"w\":[{\"w1\":\"北京市\",\"w2\":\"东城区\",\"w3\":\"气象台\",\"w4\":\"05\","
                + "\"w5\":\"大风\",\"w6\":\"01\",\"w7\":\"蓝色\",\"w8\":\"12月12日08:00发布\",\"w9\":\"有大风。\"},"
                + "{\"w1\":\"北京市\",\"w2\":\"东城区\",\"w3\":\"气象台\",\"w4\":\"04\",\"w5\":\"寒潮\",\"w6\":\"02\",\"w7\":\"黄色\","
                + "\"w8\":\"12月12日09:00发布\",\"w9\":\"降温。\"}]}");
        WarningActivity warning = Host.launch(WarningActivity.class, new Intent(Host.app(), WarningActivity.class)
                .putExtra("PARAMS_WARNING_ENTITY", alarms.toArray(new Parcelable[0])));
        ViewPager pager = warning.findViewById(R.id.warning_vp);
        assertEquals("大风蓝色预警", text(pager.getChildAt(0), R.id.warning_time));
        assertEquals("北京市东城区气象台", text(pager.getChildAt(0), R.id.warning_time_bt));
        assertEquals("有大风。", text(pager.getChildAt(0), R.id.warning_content_tv));
        LinearLayout dots = warning.findViewById(R.id.dot_container);
        assertEquals(2, dots.getChildCount());
        // Moving to page 1 gives the second dot the selected background.
        pager.setCurrentItem(1);
        assertEquals("main_bottom_dots_selected", warning.getResources().getResourceEntryName(
                shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId()));
        // Confirm shares the current page. The dots must be visible again once the capture is
        // done.
        warning.findViewById(R.id.confirm_bt).performClick();
        sharedPicture(warning);
        assertEquals("the dots are back after the capture", View.VISIBLE, dots.getVisibility());
        warning.findViewById(R.id.back_iv).performClick();
        assertTrue(warning.isFinishing());
    }

    @Test
    public void todayAtAGlanceShowsTheWeatherAndItsPictureAndLeavesOnATap() throws Exception {
        WeatherMainActivity main = openMain();
        main.findViewById(R.id.btn_open_menu).performClick();
        main.findViewById(R.id.drawer_front).performClick();
        A01_FrontActivity front = Host.follow(A01_FrontActivity.class);
        // The temperature shows as the integer part of temp plus an asterisk. A temp of "21.7"
        // shows as "21*", and "-3.5" as "-3*", since the cast truncates toward zero.
        int temp = (int) Float.parseFloat(Mlog.currentWeather.getTemp());
        assertEquals(temp + "*", text(front, R.id.temperatureView));
        assertEquals(Mlog.homeTexts.get(0).getText(), text(front, R.id.hintView1));
        assertNotNull(front.<android.widget.ImageView>findViewById(R.id.weatherIcon).getDrawable());
        // The background comes from the server, so the test waits for the text that arrives with
        // it in the city view.
        Host.waitFor("the server's picture", () -> "©Brightsky".equals(text(front, R.id.cityView)));
        assertEquals(View.VISIBLE, front.findViewById(R.id.dayLabel).getVisibility());
        front.findViewById(R.id.btnShareView).performClick();
        sharedPicture(front);
        assertFalse(front.isFinishing());
        // A tap starts the leaving animation. The activity finishes only when it ends, within 1100
        // ms of advanced time.
        front.findViewById(R.id.rootView).performClick();
        Host.advance(1100);
        assertTrue("it leaves when its animation ends", front.isFinishing());
    }

    @Test
    public void theCameraAndTheCardOpenAndChangeThemeBeforeAnyWeather() throws Exception {
        // Both screens work before any weather has loaded. The theme chosen on the camera turns
        // its text black, and the card opened afterwards uses that theme as well.
        A01_CustomCameraActivity camera = Host.launch(A01_CustomCameraActivity.class, null);
        camera.findViewById(R.id.btn_change_theme).performClick();
        assertEquals(Color.BLACK, ((TextView) camera.findViewById(R.id.tv_current_temp)).getCurrentTextColor());
        A01_ShareActivity card = Host.launch(A01_ShareActivity.class, new Intent(Host.app(), A01_ShareActivity.class)
                .putExtra("picturePath", photo().getPath()));
        assertEquals(Color.BLACK, ((TextView) card.findViewById(R.id.temperatureView)).getCurrentTextColor());
    }

    @Test
    public void todayAtAGlanceLocatesAfterItWasLeftBeforeTheFirstFix() throws Exception {
        // Stopping the screen before the first location fix, then restarting it 6 seconds later,
        // must still lead to a fix and to its weather being shown.
        ActivityController<A01_FrontActivity> life = Host.controllerOf(Host.launch(A01_FrontActivity.class, null));
        life.pause().stop();
        Host.advance(6000);
        life.restart().resume();
        Host.advance(5000);
        Host.waitFor("the weather of the fix", () -> Mlog.currentWeather != null);
        assertEquals((int) Float.parseFloat(Mlog.currentWeather.getTemp()) + "*", text(life.get(), R.id.temperatureView));
    }

    /**
     * Registers the back camera as id 0 and the front as id 1 and declares the camera feature
     * before the activity opens. The 200 ms advance runs what the screen schedules at start-up,
     * after which the back camera is open.
     */
    private static A01_CustomCameraActivity openCamera() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(Host.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        WeatherMainActivity main = openMain();
        main.findViewById(R.id.btn_open_menu).performClick();
        main.findViewById(R.id.drawer_camera).performClick();
        A01_CustomCameraActivity camera = Host.follow(A01_CustomCameraActivity.class);
        Host.advance(200);
        return camera;
    }

    @Test
    public void theCameraShowsTheWeatherAndAShotGoesToTheShareScreen() throws Exception {
        A01_CustomCameraActivity camera = openCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals((int) Float.parseFloat(Mlog.currentWeather.getTemp()) + "*", text(camera, R.id.tv_current_temp));
        // The date line ends with two spaces and the city, and forecast item 3 shows the third
        // home text.
        assertTrue(text(camera, R.id.tv_date).endsWith("  北京市"));
        assertEquals(Mlog.homeTexts.get(2).getText(), text(camera, R.id.tv_forecast_item3));
        camera.findViewById(R.id.btn_change_theme).performClick();
        assertEquals(Color.BLACK, ((TextView) camera.findViewById(R.id.tv_current_temp)).getCurrentTextColor());
        android.widget.ImageButton flash = camera.findViewById(R.id.btn_flash);
        flash.performClick();
        // The shot is saved as a .jpg and handed to the share screen by path. The 64 by 48 frame
        // comes back 24 pixels wide, turned to portrait.
        camera.findViewById(R.id.btn_capture).performClick();
        Intent share = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(A01_ShareActivity.class.getName(), share.getComponent().getClassName());
        String picture = share.getStringExtra("picturePath");
        assertTrue(picture.endsWith(".jpg"));
        assertEquals("rotated to portrait", 24, BitmapFactory.decodeFile(picture).getWidth());

        // Returning from the card's back button is replayed step by step: the camera is stopped
        // while the card runs, then restarted, given the card's result and resumed. It must stay
        // open, with the flash drawn and set as off, and be able to shoot again.
        ActivityController<A01_CustomCameraActivity> life = Host.controllerOf(camera);
        life.pause().stop();
        A01_ShareActivity card = Host.launch(A01_ShareActivity.class, share);
        card.findViewById(R.id.backButton).performClick();
        life.restart();
        shadowOf(camera).receiveResult(share, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        life.resume();
        assertFalse("重拍 returns to the camera", camera.isFinishing());
        assertEquals("with the flash off", "camera_btn_flash_n", camera.getResources().getResourceEntryName(shadowOf(flash.getDrawable()).getCreatedFromResId()));
        assertEquals("off", ((Camera) Host.get(camera, "camera")).getParameters().getFlashMode());
        camera.findViewById(R.id.btn_capture).performClick();
        assertEquals("a second shot", A01_ShareActivity.class.getName(),
                shadowOf(camera).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theCameraPicksAPhotoTogglesTheFlashSwitchesSidesAndCloses() throws Exception {
        A01_CustomCameraActivity camera = openCamera();
        File photo = photo();
        Uri picked = Uri.parse("content://com.example.gallery/photos/7");
        // The gallery's answer is a cursor whose only known column is DATA, pointing at photo's
        // file.
        shadowOf(Host.app().getContentResolver()).setCursor(picked, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public int getColumnIndex(String column) {
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            public String getString(int column) {
                return photo.getPath();
            }

            public void close() {
            }
        });
        camera.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent share = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(photo.getPath(), share.getStringExtra("picturePath"));
        // A cursor with no DATA column, and a URI with no cursor at all, both yield no path.
        // Comparing peeks before and after shows that no share screen was queued.
        shadowOf(Host.app().getContentResolver()).setCursor(picked, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public int getColumnIndex(String column) {
                return -1;
            }

            public void close() {
            }
        });
        for (Uri without : new Uri[]{picked, Uri.parse("content://com.example.gallery/photos/8")}) {
            Object before = shadowOf(camera).peekNextStartedActivityForResult();
            shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(without));
            assertSame("no path, no share screen", before, shadowOf(camera).peekNextStartedActivityForResult());
        }

        android.widget.ImageButton flash = camera.findViewById(R.id.btn_flash);
        // Each tap toggles the flash, and the button's drawable alternates between its p and n
        // forms.
        flash.performClick();
        assertEquals("camera_btn_flash_p", camera.getResources().getResourceEntryName(shadowOf(flash.getDrawable()).getCreatedFromResId()));
        flash.performClick();
        assertEquals("camera_btn_flash_n", camera.getResources().getResourceEntryName(shadowOf(flash.getDrawable()).getCreatedFromResId()));
        // Switching sides opens camera id 1, the front camera registered in openCamera.
        camera.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals("the front camera", 1, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.btn_finish).performClick();
        assertTrue(camera.isFinishing());
    }

    /** How many pixels of the picture are dark (the black theme's text) where the view stands on the photo. */
    private static int dark(Bitmap picture, View photo, View view) {
        // Maps the view into the picture's coordinates by subtracting the photo view's window
        // position, so the picture must be at least the photo view's size. A pixel counts as dark
        // when red, green and blue add up to under 0xC0, that is 192 out of a possible 765.
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        photo.getLocationInWindow(origin);
        int count = 0;
        for (int y = at[1] - origin[1]; y < at[1] - origin[1] + view.getHeight(); y++) {
            for (int x = at[0] - origin[0]; x < at[0] - origin[0] + view.getWidth(); x++) {
                int pixel = picture.getPixel(x, y);
                count += Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 0xC0 ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Writes a mid-grey 48 by 64 portrait JPEG to the cache directory, overwriting the same file
     * on every call.
     */
    static File photo() throws Exception {
        File file = new File(Host.app().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void theShareCardFiltersThePhotoAndSharesIt() throws Exception {
        openMain();
        A01_ShareActivity card = Host.launch(A01_ShareActivity.class, new Intent(Host.app(), A01_ShareActivity.class)
                .putExtra("picturePath", photo().getPath()));
        GPUImageView photo = card.findViewById(R.id.photoView);
        // The centre pixel of the photo view is the probe for every filter check below.
        int x = photo.getWidth() / 2, y = photo.getHeight() / 2;
        HorizontalListView filters = card.findViewById(R.id.filterListView);
        LinearLayout strip = (LinearLayout) filters.getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertEquals("雨天", text(strip.getChildAt(2), R.id.filter_name));
        // The unfiltered grey is the baseline. Item 2, the rain filter, must make the centre bluer
        // than it is red. Item 0 must restore the exact baseline.
        int grey = photo.capture().getPixel(x, y);
        strip.getChildAt(2).performClick();
        assertTrue("the rainy filter cools the photo", Color.blue(photo.capture().getPixel(x, y)) > Color.red(photo.capture().getPixel(x, y)));
        strip.getChildAt(0).performClick();
        assertEquals("原图 shows the photo as it is", grey, photo.capture().getPixel(x, y));
        // The size button sets the static colorTheme to 1, which turns the overlay text black.
        card.findViewById(R.id.filterSizeButton).performClick();
        assertEquals(1, A01_CustomCameraActivity.colorTheme);
        assertEquals(Color.BLACK, ((TextView) card.findViewById(R.id.temperatureView)).getCurrentTextColor());
        card.findViewById(R.id.doneButton).performClick();
        // The shared file must match the photo view's size. For each overlay line, the shared
        // picture must have more than half as many dark pixels under that view as a direct draw of
        // the photo's parent.
        Bitmap shared = BitmapFactory.decodeFile(sharedPicture(card).getPath());
        assertEquals("the card as shown", photo.getWidth(), shared.getWidth());
        assertEquals(photo.getHeight(), shared.getHeight());
        Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        ((View) photo.getParent()).draw(new Canvas(shown));
        for (int line : new int[]{R.id.temperatureView, R.id.hintView3}) {
            View text = card.findViewById(line);
            assertTrue("the overlay's text is where the card shows it", dark(shared, photo, text) > dark(shown, photo, text) / 2);
        }
        card.findViewById(R.id.backButton).performClick();
        assertTrue(card.isFinishing());
    }
}
