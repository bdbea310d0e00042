/*
 * Stores the "hide second address" switch in the private "userInfo" preferences whenever its
 * checked state changes.
 */
package com.bravetra.weather.activities;

import android.content.Context;
import android.widget.CompoundButton;

final class HideAddressCheckListener implements CompoundButton.OnCheckedChangeListener {
    final A03_SettingActivity activity;

    HideAddressCheckListener(A03_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // WeatherShareCallback.hideViews reads this same key (default false), so the setting
        // applies to the next share. commit writes it synchronously.
        activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("SP_HIDE_SECOND_ADDRESS", isChecked).commit();
    }
}
