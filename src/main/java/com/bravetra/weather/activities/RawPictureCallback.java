/*
 * Receives the camera's raw picture data and saves it through saveJpeg when present, logging each
 * call at debug level.
 */
package com.bravetra.weather.activities;

import android.hardware.Camera;
import android.util.Log;

final class RawPictureCallback implements Camera.PictureCallback {
    final A01_CustomCameraActivity activity;

    RawPictureCallback(A01_CustomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        Log.d("A01_CustomCamera", "onPictureTaken - raw");
        // The platform can deliver null here when no raw image buffer is available, so only real
        // data is saved.
        if (data != null) {
            activity.saveJpeg(data);
        }
    }
}
