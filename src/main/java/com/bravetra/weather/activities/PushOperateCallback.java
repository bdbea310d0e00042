/*
 * Callback for the push service registration: on success it starts LocationReportService with the
 * LOCATION_REGISTER action. The returned data is attached as a string extra.
 */
package com.bravetra.weather.activities;

import android.content.Intent;

import com.bravetra.weather.service.LocationReportService;
import com.tencent.android.tpush.XGIOperateCallback;

/**
 * A registered push token is handed to LocationReportService; a failure changes nothing.
 */
final class PushOperateCallback implements XGIOperateCallback {
    final WeatherMainActivity activity;

    PushOperateCallback(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data, int flag) {
        Intent intent = new Intent(activity, LocationReportService.class);
        intent.setAction("com.bravetra.weather.LOCATION_REGISTER");
        // String.valueOf turns the result into text for the extra; a null result becomes the text
        // "null".
        intent.putExtra("LocationReportService.REGISTER", String.valueOf(data));
        activity.startService(intent);
    }

    @Override
    public final void onFail(Object data, int errorCode, String errorMsg) {
        // Nothing to do
    }
}
