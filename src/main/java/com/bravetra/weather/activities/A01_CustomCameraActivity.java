/*
 * Shows a full-screen camera preview overlaid with the current weather, takes or picks a photo,
 * and hands its file path to A01_ShareActivity together with the area id. Creation posts a delayed
 * handler message that builds the CameraPreview and opens the camera. After that, onResume reopens
 * the camera and onPause releases it, so the single camera field is set only between those calls.
 * Weather text comes from the static fields on Mlog, and the static colorTheme and bitmap fields
 * are shared by every instance of the screen. Results from the gallery and the share screen come
 * back through onActivityResult, which also redraws the weather.
 */
package com.bravetra.weather.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravetra.weather.BaseActivity;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.helper.AppUtils;
import com.bravetra.weather.helper.WeatherIconResolver;
import com.bravetra.weather.data.HomeText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class A01_CustomCameraActivity extends BaseActivity implements OnClickListener {

    /**
     * The open camera, or null while released; each method that opens a camera assigns it here and
     * releaseCamera clears it.
     */
    private Camera camera;
    /**
     * Created once by setupPreview; until then openCamera leaves the camera closed.
     */
    private CameraPreview cameraPreview;
    // 是否使用前置
    private boolean cameraFront = false;
    boolean captureInProgress = false;
    /**
     * True when the flash has been set to on; restartCamera, switchCamera and a returning share
     * screen read it, and the flash button image follows it.
     */
    private boolean flashmode = false;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (1) from a return from the
     * share screen (2).
     */
    private static int PICK_REQUEST_CODE = 1;
    private static int SHARE_REQUEST_CODE = 2;
    FrameLayout preview;
    ImageButton btnTheme;
    ImageButton btnPick;
    ImageButton btnFlash;
    TextView tvDate, tvTemp;
    ImageView weatherIcon;
    TextView tvForecastItem1, tvForecastItem2, tvForecastItem3;
    /**
     * Static, so the chosen theme outlives this screen within the process; 0 is the white theme
     * and 1 the black one, toggled by the theme button.
     */
    public static int colorTheme = 0;
    /**
     * Holds the last decoded and turned picture; saveJpeg sets it and releaseBitmap recycles and
     * clears it when the screen is destroyed.
     */
    public static Bitmap bitmap = null;
    /**
     * Area id from the launching intent, empty when the extra is missing, and passed on to each
     * share screen.
     */
    String areaId = "";
    Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_camera);
        // The handler is a field, so it already exists here. It builds the preview 100 ms later,
        // normally after the first onResume has found no preview and opened nothing. That makes
        // setupPreview's own openCamera call the one that opens the camera the first time.
        handler.sendEmptyMessageDelayed(0x01, 100);
        initViews();
        areaId = this.getIntent().getStringExtra("areaid");
        if (null == areaId)
            areaId = "";
    }

    private void initViews() {
        tvTemp = (TextView) findViewById(R.id.tv_current_temp);
        // The custom digit font applies only to the temperature.
        Typeface fontFace = Typeface.createFromAsset(this.getAssets(), "numbers_mac.ttf");
        tvTemp.setTypeface(fontFace);
        tvForecastItem1 = (TextView) findViewById(R.id.tv_forecast_item1);
        tvForecastItem2 = (TextView) findViewById(R.id.tv_forecast_item2);
        tvForecastItem3 = (TextView) findViewById(R.id.tv_forecast_item3);
        tvDate = (TextView) findViewById(R.id.tv_date);
        weatherIcon = (ImageView) findViewById(R.id.ic_weather_ic);
        btnTheme = (ImageButton) findViewById(R.id.btn_change_theme);
        btnTheme.setOnClickListener(this);
        btnPick = (ImageButton) findViewById(R.id.btn_pick_photo);
        btnPick.setOnClickListener(this);
        btnFlash = (ImageButton) findViewById(R.id.btn_flash);
        preview = ((FrameLayout) findViewById(R.id.cameraPreview));
        preview.setOnClickListener(this);
        showWeather();
    }

    /**
     * Does nothing until Mlog.currentWeather is set, so the overlay keeps its layout text and the
     * theme colours are not applied.
     */
    private void showWeather() {
        if (null != Mlog.currentWeather) {
            String cityName = Mlog.cityName;
            if (TextUtils.isEmpty(cityName))
                cityName = "";
            // getTemp must parse as a number; the cast truncates toward zero, so 23.7 shows as 23*
            // and -0.5 as 0*.
            float temperature = Float.valueOf(Mlog.currentWeather.getTemp());
            tvTemp.setText((int) temperature + "*");
            // Month and day are not zero-padded, and the city name follows two spaces; an empty
            // city leaves the date followed by just the spaces.
            tvDate.setText(new SimpleDateFormat(
                    "yyyy" + "/" + "M" + "/" + "d", Locale.CHINA).format(new Date())
                    + "  " + cityName);
            ArrayList<HomeText> forecastList = Mlog.homeTexts;
            // Fills at most the first three forecast rows in list order; rows past the list's size
            // keep the text they already had, e.g. a list of two leaves the third row unchanged.
            if (null != forecastList)
                switch (forecastList.size()) {
                    case 0:
                        break;
                    case 1:
                        AppUtils.setHomeText(tvForecastItem1, forecastList.get(0));
                        break;
                    case 2:
                        AppUtils.setHomeText(tvForecastItem1, forecastList.get(0));
                        AppUtils.setHomeText(tvForecastItem2, forecastList.get(1));
                        break;
                    case 3:
                        AppUtils.setHomeText(tvForecastItem1, forecastList.get(0));
                        AppUtils.setHomeText(tvForecastItem2, forecastList.get(1));
                        AppUtils.setHomeText(tvForecastItem3, forecastList.get(2));
                        break;
                    // Reached for sizes above three, which fill the same three rows as case 3.
                    default:
                        if (forecastList.size() > 3) {
                            AppUtils.setHomeText(tvForecastItem1, forecastList.get(0));
                            AppUtils.setHomeText(tvForecastItem2, forecastList.get(1));
                            AppUtils.setHomeText(tvForecastItem3, forecastList.get(2));
                        } else if (forecastList.size() > 0) {
                            AppUtils.setHomeText(tvForecastItem1, forecastList.get(0));
                        }
                }
            applyTheme();
        }
    }

    /**
     * Theme 0 uses white text and icons with suffix "w"; otherwise black with suffix "b". An
     * unresolved icon, or no weather yet, falls back to weather00.
     */
    private void applyTheme() {

        String wcode = null == Mlog.currentWeather ? null : Mlog.currentWeather.getWcode();
        int color = 0;
        int resourceId;
        if (0 == colorTheme) {
            color = Color.WHITE;
            resourceId = WeatherIconResolver.getIconResId(this, wcode, "w");
        } else {
            color = Color.BLACK;
            resourceId = WeatherIconResolver.getIconResId(this, wcode, "b");
        }
        weatherIcon.setImageResource(resourceId > 0 ? resourceId : R.drawable.weather00);

        tvTemp.setTextColor(color);
        tvForecastItem1.setTextColor(color);
        tvForecastItem2.setTextColor(color);
        tvForecastItem3.setTextColor(color);

        // The date uses alpha 0x3c, 60 of 255 or about 24% opacity, so it reads fainter than the
        // other text in either theme.
        tvDate.setTextColor(0 == colorTheme ? 0x3cffffff : 0x3c000000);
    }

    /** 寻找前置摄像头 **/
    private int findFrontCamera() {
        // Returns the index of the first front-facing camera, or -1 when there is none;
        // cameraFront is set to true only on a match and left unchanged otherwise.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                cameraFront = true;
                break;
            }
        }
        return cameraId;
    }

    /** 寻找后置摄像头 **/
    private int findBackCamera() {
        // Mirror of findFrontCamera for the back-facing camera: the first match's index or -1, and
        // cameraFront becomes false only on a match.
        int cameraId = -1;
        // Search for the back facing camera
        // get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        // for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraFront = false;
                break;
            }
        }
        return cameraId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needed after onPause released the camera; on the very first resume the preview does not
        // exist yet and openCamera does nothing.
        openCamera();
    }

    /**
     * Opens a camera only when none is open and the preview exists, then hands it to the preview.
     * findFrontCamera here only checks that a front camera exists, for the warning; the
     * findBackCamera call after it picks the back camera to open and resets cameraFront to false
     * when one is found. Any exception, such as the camera being held by another app, is logged
     * and leaves the camera null.
     */
    private void openCamera() {
        try {
            if (!hasCamera(this)) {
                Toast.makeText(this, "Sorry, your phone does not have a camera!", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            if (camera == null && cameraPreview != null) {
                if (findFrontCamera() < 0) {
                    Toast.makeText(this, "No front facing camera found.", Toast.LENGTH_LONG)
                            .show();
                }
                camera = Camera.open(findBackCamera());
                cameraPreview.refreshCamera(camera);
            }
        } catch (Exception e) {
            Log.e("A01_CustomCamera", e.toString());
        }
    }

    /**
     * Adds the preview to the frame with no camera yet, then opens one through openCamera, which
     * now sees a preview and goes ahead.
     */
    public final void setupPreview() {
        cameraPreview = new CameraPreview(this, camera, preview);
        preview.addView(cameraPreview);
        cameraPreview.setDrawingCacheEnabled(true);
        openCamera();
    }

    /**
     * Switches facing: the front camera when the back one is in use, else the back one. When no
     * such camera exists nothing changes and the camera stays released. Callers release the old
     * camera first, since this opens a new one without closing the current one.
     */
    private void restartCamera() {
        int id = !cameraFront ? findFrontCamera() : findBackCamera();
        // if the findCamera returns -1 then no camera available
        if (id >= 0) {
            camera = Camera.open(id);
            // Flash stays on only when it was on and the new camera has id 0; every other case
            // clears flashmode when the camera lists the off mode.
            if (flashmode && id == 0) {
                Parameters p = camera.getParameters();
                List<String> flashModes = p.getSupportedFlashModes();
                if (flashModes != null) {
                    if (flashModes.contains(Parameters.FLASH_MODE_ON)) {
                        p.setFlashMode(Parameters.FLASH_MODE_ON);
                        flashmode = true;
                    }
                    camera.setParameters(p);
                }
            } else {
                Parameters p = camera.getParameters();
                List<String> flashModes = p.getSupportedFlashModes();
                if (flashModes != null) {
                    if (flashModes.contains(Parameters.FLASH_MODE_OFF)) {
                        p.setFlashMode(Parameters.FLASH_MODE_OFF);
                        flashmode = false;
                    }
                }
            }

            // Pressed art when the flash is on, normal art when it is off.
            if (flashmode) {
                btnFlash.setImageResource(R.drawable.camera_btn_flash_p);
            } else {
                btnFlash.setImageResource(R.drawable.camera_btn_flash_n);
            }
            cameraPreview.refreshCamera(camera);
        }
    }

    /** 切换闪光灯 **/
    private void switchCamera() {
        // Reopens a camera of the current facing and flips the flash: on becomes off and off
        // becomes on, each only if the camera lists that mode. With no flash modes at all,
        // flashmode and the button image stay as they were. The caller must have released the
        // previous camera.
        int id = cameraFront ? findFrontCamera() : findBackCamera();
        camera = Camera.open(id);
        if (flashmode) {
            Parameters p = camera.getParameters();
            List<String> flashModes = p.getSupportedFlashModes();
            if (flashModes != null) {
                if (flashModes.contains(Parameters.FLASH_MODE_OFF)) {
                    p.setFlashMode(Parameters.FLASH_MODE_OFF);
                    flashmode = false;
                }
                camera.setParameters(p);
            }
        } else {
            Parameters p = camera.getParameters();
            List<String> flashModes = p.getSupportedFlashModes();
            if (flashModes != null) {
                if (flashModes.contains(Parameters.FLASH_MODE_ON)) {
                    p.setFlashMode(Parameters.FLASH_MODE_ON);
                    flashmode = true;
                }
                camera.setParameters(p);
            }
        }
        if (flashmode) {
            btnFlash.setImageResource(R.drawable.camera_btn_flash_p);
        } else {
            btnFlash.setImageResource(R.drawable.camera_btn_flash_n);
        }
        cameraPreview.refreshCamera(camera);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the camera so other apps can use it while this screen is hidden; onResume reopens
        // it.
        releaseCamera();
    }

    /** 检测是否有摄像头 **/
    private static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /** raw数据转成jpg **/
    void saveJpeg(byte[] data) {
        // Decodes the JPEG bytes, turns and mirrors them as needed, writes them to a new file and
        // opens the share screen with its path. On a folder or file error it shows a toast and
        // returns without sharing.
        FileOutputStream outStream = null;
        String path = null;
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inTempStorage = new byte[1024 * 100];
        bfOptions.inPreferredConfig = Config.ARGB_8888;// default
        bfOptions.inPurgeable = true;
        bfOptions.inSampleSize = 2;// 这个参数设置采样率，用来控制期望图像要被解码的比例要求，但并不保证会被执行
        bfOptions.inInputShareable = true;
        bfOptions.inDither = false;
        bfOptions.inScaled = true;
        // With a sample size of 2 a 4000x3000 capture decodes to about 2000x1500, and outWidth and
        // outHeight report those decoded sizes.
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bfOptions);
        Matrix matrix = new Matrix();
        boolean isMatrix = false;
        // A result wider than tall is turned 90 degrees clockwise to portrait, e.g. 2000x1500
        // becomes 1500x2000.
        if (bfOptions.outWidth > bfOptions.outHeight) {
            matrix.postRotate(90);
            isMatrix = true;
        }
        if (cameraFront) {// 前置摄像头需要镜像
            // preScale applies the flip before the rotation, so the picture is mirrored left to
            // right in its decoded orientation and then turned.
            matrix.preScale(-1, 1);
            isMatrix = true;
        }
        if (isMatrix) {
            // A new bitmap is made only when a rotation or mirror was added, and it replaces the
            // static field.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }

        try {
            // Pictures go to a JCG Camera folder under the shared Pictures directory, created on
            // first use; a folder that cannot be made stops the save.
            File folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "JCG Camera");
            if (!folder.exists() && !folder.mkdirs()) {
                Toast.makeText(getApplicationContext(), "保存图片失败", Toast.LENGTH_LONG).show();
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentTimeStamp = sdf.format(new Date());
            // Names follow IMG_yyyyMMdd_HHmmss.jpg to the second, so two saves within the same
            // second get the same name.
            path = folder.getPath() + File.separator + "IMG_" + currentTimeStamp + ".jpg";
            File pictureFile = new File(path);
            outStream = new FileOutputStream(pictureFile);
            // Quality 100 is the highest JPEG setting, keeping the most detail at the largest file
            // size.
            bitmap.compress(CompressFormat.JPEG, 100, outStream);
        } catch (FileNotFoundException e) {
            Log.d("ASDF", "File not found: " + e.getMessage());
            Toast.makeText(getApplicationContext(), "保存图片失败", Toast.LENGTH_LONG).show();
            return;
        } finally {
            // The stream is closed on every path, including the early return; a close failure is
            // only logged and the share screen still opens.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    Log.e("A01_CustomCamera", e.toString());
                }
            }
        }
        // Reached only when the picture was saved.
        Intent intent = new Intent(A01_CustomCameraActivity.this, A01_ShareActivity.class);
        intent.putExtra("areaid", areaId);
        intent.putExtra("picturePath", path);
        startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    /**
     * Safely frees the memory occupied by the old image.
     */
    private static void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            // Request garbage collection
            System.gc();
        }
        bitmap = null;
    }

    /** 释放相机 **/
    private void releaseCamera() {
        // stopPreview comes before release. The field is nulled so that a second call, as from the
        // JPEG callback and then onPause, does nothing and openCamera can open a fresh camera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the preview requests autofocus; the callback ignores the outcome.
            case R.id.cameraPreview:
                if (null != this.camera)
                    this.camera.autoFocus(autoFocusCallback);
                break;
            case R.id.btn_change_theme:
                // (colorTheme + 1) % 2 flips 0 to 1 and 1 to 0.
                colorTheme = (colorTheme + 1) % 2;
                applyTheme();
                break;
            case R.id.btn_pick_photo:
                // The chosen image comes back through onActivityResult under PICK_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");// 相片类型
                startActivityForResult(intent, PICK_REQUEST_CODE);
                break;
            case R.id.btn_capture:
                try {
                    // takePicture is issued right after autoFocus without waiting for focus to
                    // finish. Any camera error, including a tap while no camera is open, is logged
                    // and the tap does nothing else.
                    camera.autoFocus(autoFocusCallback);
                    camera.takePicture(null, null, jpegCallback);
                } catch (Exception e) {
                    Log.e("A01_CustomCamera", e.toString());
                }
                break;
            // Despite the id, this switches the flash on the same-facing camera, so one camera is
            // enough.
            case R.id.btn_flash:
                int len = Camera.getNumberOfCameras();
                // Needs at least one camera; the current one is released before switchCamera opens
                // its replacement.
                if (len > 0) {
                    releaseCamera();
                    switchCamera();
                } else {
                    showMessage("抱歉,未找到摄像头");
                }
                break;
            case R.id.btn_switch_camera:
                // Switching needs two or more cameras; otherwise a message is shown and the
                // current camera stays open.
                if (Camera.getNumberOfCameras() > 1) {
                    releaseCamera();
                    restartCamera();
                } else {
                    showMessage("抱歉，您的手机只有一个摄像头!");
                }
                break;
            case R.id.btn_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The picture bitmap is freed when the screen goes away, before the superclass teardown.
        releaseBitmap();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_REQUEST_CODE) {
            // A cancelled pick or missing data opens nothing, and only the weather is redrawn
            // below.
            if (resultCode == Activity.RESULT_OK && null != data) {
                Uri uri = data.getData();// 相册图片路径
                String[] filePathColumn = {
                    MediaStore.Images.Media.DATA
                };
                // Resolves the picked content URI to a file path through the media store DATA
                // column, reading only the first row.
                // A provider without the column, or with no row, gives no path and no share screen.
                Cursor cursor = getContentResolver()
                        .query(uri, filePathColumn, null, null, null);
                String picturePath = null;
                if (null != cursor) {
                    if (cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0)
                        picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                }
                if (null != picturePath) {
                    Intent intent = new Intent(A01_CustomCameraActivity.this, A01_ShareActivity.class);
                    intent.putExtra("picturePath", picturePath);
                    intent.putExtra("areaid", areaId);
                    startActivityForResult(intent, SHARE_REQUEST_CODE);
                }

            }
        } else if (requestCode == SHARE_REQUEST_CODE) {
            // The share screen returns retain to stay here; otherwise this screen finishes. On
            // return the flash is reset to off: switchCamera turns a flash that is on off.
            if (null != data && data.getBooleanExtra("retain", false))
            {
                if (flashmode) {
                    switchCamera();
                }
            }
            else
                finish();
        }
        // Runs for every result, so the overlay shows any weather loaded in the meantime.
        showWeather();
    }

    private PictureCallback pictureCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    // 延时创建相机预览
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0x01, posted from onCreate, builds the preview; other codes are ignored.
            switch (msg.what) {
                case 0x01:
                    setupPreview();
                    break;
            }
        }
    };
    // 自动聚焦回调
    AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };
    // 拍照的快门声音
    ShutterCallback shutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };
    PictureCallback rawCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };
    // 拍照的结果回调
    PictureCallback jpegCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Saves the picture and opens the share screen first, then releases the camera; no
            // camera is open again until onResume or the share result opens one.
            saveJpeg(data);
            releaseCamera();
        }
    };

}
