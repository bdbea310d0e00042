/*
 * Forwards the JPEG bytes from a camera capture to the owning activity's saveJpeg and does not use
 * the Camera argument.
 */
package com.bravetra.weather.activities;

import android.hardware.Camera;

final class CameraPictureCallback implements Camera.PictureCallback {
    final A01_CustomCameraActivity cameraActivity;

    CameraPictureCallback(A01_CustomCameraActivity activity) {
        cameraActivity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        cameraActivity.saveJpeg(data);
    }
}
