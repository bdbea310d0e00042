/*
 * An IntentService that registers a push token with a server, sends the device position on a
 * 45-minute alarm, and receives location fixes. onCreate opens a private preference file and
 * starts the location helper. onHandleIntent then dispatches on one of three actions. The register
 * path sends a register or replace request and re-arms the alarm. The alarm delivers the report
 * action back to this service, which sends the last coordinates held in GLOBAL_DATA. Each fix
 * updates GLOBAL_DATA, broadcasts a refresh and stops the helper. The response listeners store an
 * accepted token through the shared editor field.
 */
package com.bravetra.weather.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.data.GLOBAL_DATA;
import com.mlog.listener.LocationClientHelper;

public class LocationReportService extends IntentService implements
        BDLocationListener {

    /**
     * Static, so it is shared across service instances for the life of the process. It stays true
     * until the first fix has been broadcast.
     */
    public static boolean firstLocation = true;
    /**
     * Package-private so that the response listeners in this package can write the accepted token
     * through it. It is created once in onCreate.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private LocationClientHelper locationClient;

    /**
     * The no-argument constructor lets the system instantiate the service from its manifest entry.
     */
    public LocationReportService() {
        super("LocationReportService");
    }

    public LocationReportService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Under the key "LocationReportService.REGISTER" this file keeps the last token the server
        // accepted.
        preferences = getSharedPreferences("PushSettingsActivity", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The service is both the context and the listener, so fixes arrive in onReceiveLocation.
        locationClient = LocationClientHelper.getInstance(this, this);
        locationClient.start();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each intent must carry an action, because getAction() is dereferenced without a null
        // check.
        if (intent.getAction().equals("com.bravetra.weather.LOCATION_REGISTER")) {
            String token = intent.getStringExtra("LocationReportService.REGISTER");
            registerDevice(token);
            // The alarm is re-armed on every register intent, even when the token is empty or
            // unchanged and no request was sent.
            scheduleReport(token);
        } else if (intent.getAction().equals("com.bravetra.weather.LOCATION_REPORT")) {
            String token = intent.getStringExtra("LocationReportService.REGISTER");
            reportLocation(token);
        } else if (intent.getAction().equals("com.bravetra.weather.ACTION_LOC_OPEN")) {
            // Restarts the location helper after onReceiveLocation has stopped it.
            locationClient.start();
        }
    }

    private void registerDevice(String token) {
        // A null or empty token sends nothing. A token equal to the stored one also sends nothing.
        if (!TextUtils.isEmpty(token)) {
            String old_token = preferences.getString("LocationReportService.REGISTER", "");
            if (!old_token.equals(token)) {
                // If the stored token is "abc" and the new one is "xyz", a replace request swaps
                // abc for xyz. If the stored token is empty, a plain register request is sent
                // instead.
                if (!TextUtils.isEmpty(old_token) && !TextUtils.isEmpty(token)){
                    // The removal is only staged in the editor. It is written when a later commit
                    // on the same editor runs, such as the response listener's commit after code
                    // 0.
                    editor.remove("LocationReportService.REGISTER");
                    ApiUrls.init();
                    String url = ApiUrls.replaceRegisterUrl(old_token, token);
                    ReplaceRegisterRequest request = new ReplaceRegisterRequest(this, url, new ReplaceRegisterResponseListener(this, token), new ReplaceRegisterErrorListener(this), token);
                    VolleyHelper.getInstance(getApplicationContext()).getRequestQueue().add(request);
                }else {
                    ApiUrls.init();
                    String url = ApiUrls.registerUrl(token);
                    RegisterRequest request = new RegisterRequest(this, url, new RegisterResponseListener(this, token), new RegisterErrorListener(this), token);
                    VolleyHelper.getInstance(getApplicationContext()).getRequestQueue().add(request);
                }

            }
        }
    }

    private void scheduleReport(String token) {
        long startTime = System.currentTimeMillis();
        Intent intent = new Intent("com.bravetra.weather.LOCATION_REPORT");
        intent.putExtra("LocationReportService.REGISTER", token);
        // Makes the intent explicit, so the alarm starts this service class directly.
        intent.setClass(this, getClass());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and updates its
        // token extra. Registering again therefore replaces the alarm rather than adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getService(
                getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device. The first report fires now, then every 45*60*1000 =
        // 2,700,000 ms.
        alarmManager.setRepeating(AlarmManager.RTC, startTime,
                45 * 60 * 1000, pendingIntent);
    }

    private void reportLocation(String token) {
        GLOBAL_DATA global_data = GLOBAL_DATA.getInstance(getApplicationContext());
        ApiUrls.init();
        // Longitude goes before latitude. Both are the strings last written by onReceiveLocation,
        // so a report sends the most recent good position, not a fresh fix.
        String url = ApiUrls.reportUrl(token, global_data.getLng() + "", global_data.getLat() + "");
        ReportRequest request = new ReportRequest(this, url, new ReportResponseListener(this), new ReportErrorListener(this), token);
        VolleyHelper.getInstance(getApplicationContext()).getRequestQueue().add(request);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getCity());
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        GLOBAL_DATA global_data = GLOBAL_DATA.getInstance(getApplicationContext());
        // A failed fix carries no valid coordinates, so the last good position is kept.
        if (location.getLocType() != BDLocation.TypeServerError
                && location.getLocType() != BDLocation.TypeNetWorkException
                && location.getLocType() != BDLocation.TypeCriteriaException) {
            global_data.setLat(location.getLatitude() + "");
            global_data.setLng(location.getLongitude() + "");
        }
        // With no district, only an offline fix changes city and address. The city becomes
        // "lng,lat", for example "116.4,39.9", and the address becomes "--". Other fix types leave
        // both as they were.
        if (location.getDistrict() == null || "".equals(location.getDistrict())) {
            if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                global_data.setCity(global_data.getLng() + "," + global_data.getLat());
                global_data.setAddr("--");
            }
        } else {
            global_data.setCity(location.getDistrict());
            global_data.setAddr(location.getAddrStr());
        }
        Intent intent = new Intent("LOCATION_REFRESH_ACTION");
        intent.setPackage(getPackageName());
        // Receivers see true only on the first broadcast in this process.
        intent.putExtra("com.bravetra.weather.PARAM_FIRST_GET_LOCATION", firstLocation);
        sendBroadcast(intent);
        if (firstLocation) {
            // The first fix also records the fix's city, not its district, in Mlog.cityName.
            Mlog.cityName = location.getCity();
            firstLocation = false;
        }
        // Stops updates after every fix. The next fix needs onCreate or the ACTION_LOC_OPEN intent
        // to start the helper again.
        locationClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // firstLocation stays set until the first fix has been broadcast; the fix may come after
        // this instance is gone, as the location helper keeps its listener.
    }
}
