package com.bravetra.weather.activities;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Push registration results are ignored. Neither success nor failure changes any app state.
 */
final class PushOperateCallback implements XGIOperateCallback {
    final WeatherMainActivity activity;

    PushOperateCallback(WeatherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data, int flag) {
        // Nothing to do
    }

    @Override
    public final void onFail(Object data, int errorCode, String errorMsg) {
        // Nothing to do
    }
}
