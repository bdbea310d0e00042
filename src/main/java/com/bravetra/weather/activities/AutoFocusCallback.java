/*
 * Camera autofocus callback for the custom camera activity that ignores the focus result.
 */
package com.bravetra.weather.activities;

import android.hardware.Camera;

final class AutoFocusCallback implements Camera.AutoFocusCallback {
    final A01_CustomCameraActivity activity;

    AutoFocusCallback(A01_CustomCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * The focused flag and camera are unused, so a failed focus is treated the same as a
     * successful one.
     */
    @Override
    public final void onAutoFocus(boolean focused, Camera camera) {
        // Empty implementation
    }
}
