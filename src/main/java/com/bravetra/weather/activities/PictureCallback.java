/*
 * Receives the camera's JPEG data and hands any non-null data to the activity's saveJpeg.
 */
package com.bravetra.weather.activities;

import android.hardware.Camera;
import android.util.Log;

final class PictureCallback implements Camera.PictureCallback {
    final A01_CustomCameraActivity activity;

    PictureCallback(A01_CustomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // A null payload is only logged at verbose level; nothing is saved.
        if (data == null) {
            Log.v("A01_CustomCamera", "data null");
        } else {
            activity.saveJpeg(data);
        }
    }
}
