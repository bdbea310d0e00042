package com.bravetra.weather.activities;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/**
 *
 *预览view
 */

public final class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private Camera camera;
	private ViewGroup parent;

	public CameraPreview(Context context, Camera camera, ViewGroup parent) {
		super(context);

		this.camera = camera;
		this.parent = parent;

		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public static int screenWidth = 400;
	public static int screenHeight = 400;

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (IOException e) {
			Log.d(View.VIEW_LOG_TAG,
					"Error setting camera preview: " + e.getMessage());
		} catch (Exception exception) {
			Log.e(View.VIEW_LOG_TAG, exception.toString());
		}

	}

	/**
	 * 刷新相机
	 * @param camera
	 */
	public final void refreshCamera(Camera camera) {
		// Returns early when there is no surface yet, because setPreviewDisplay needs one.
		if (holder.getSurface() == null) {
			// preview surface does not exist
			return;
		}
		// stop preview before making changes
		try {
			if (this.camera != null) {
				this.camera.stopPreview();
			}
		} catch (Exception e) {
			Log.e("CameraPreview", "refreshCamera");
			Log.e("CameraPreview", e.toString());
		}

		// set preview size and make any resize, rotate or
		// reformatting changes here

		// start preview with new settings
		setCamera(camera);
		try {
			this.camera.setPreviewDisplay(holder);

			Camera.Parameters parameters = this.camera.getParameters();

			// Screen size is stored in static fields shared by every instance, and they hold
			// 400x400 until the first refresh.
			CameraPreview.screenHeight=getResources().getDisplayMetrics().heightPixels;
			CameraPreview.screenWidth=getResources().getDisplayMetrics().widthPixels;
			// The preview is rotated 90 degrees whatever the device orientation, so it assumes
			// portrait use.
			this.camera.setDisplayOrientation(90);

			// Picks the first supported picture size whose width is between 1600 and 1920 and uses
			// it for the picture, and for the preview when the preview supports it too. If none
			// fits, the camera defaults stay.
			for (Camera.Size size : parameters.getSupportedPictureSizes())
			{
				if (size.width >= 1600 && size.width <= 1920) {
					if (parameters.getSupportedPreviewSizes().contains(size))
						parameters.setPreviewSize(size.width, size.height);
					parameters.setPictureSize(size.width, size.height);
					break;
				}
			}

			this.camera.setParameters(parameters);
			this.camera.startPreview();

		} catch (Exception e) {
			Log.d("CameraPreview",
					"Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w,
			int h) {

		refreshCamera(camera);
	}

	private void setCamera(Camera camera) {
		this.camera = camera;
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("CameraPreview", "surfaceDestroyed");
		// Only unregisters the callback; the camera is neither stopped nor released here.
		if (camera != null) {
			getHolder().removeCallback(this);
		}
	}
}
