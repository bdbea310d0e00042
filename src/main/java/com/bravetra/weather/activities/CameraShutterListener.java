/*
 * Shutter callback for a camera capture that only writes a debug log entry when the shutter fires;
 * the held activity is not read here.
 */
package com.bravetra.weather.activities;

import android.hardware.Camera;
import android.util.Log;

final class CameraShutterListener implements Camera.ShutterCallback {

    final A01_CustomCameraActivity cameraActivity;

    CameraShutterListener(A01_CustomCameraActivity activity) {
        this.cameraActivity = activity;
    }

    @Override
    public final void onShutter() {
        Log.d("A01_CustomCamera", "onShutter'd");
    }
}
