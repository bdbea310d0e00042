/*
 * Watches the accelerometer and calls the report callback when a shake happens while shakes are
 * enabled. start registers for events at the UI rate if the device has an accelerometer, and stop
 * unregisters. Each reading's magnitude, less standard gravity, is compared with the threshold. A
 * detected shake clears the enabled flag, so setRefreshEnabled(true) must be called again before
 * another shake counts.
 */
package com.mlog.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇上报天气：while enabled, a shake of the device opens the report screen.
 */
public final class PoiLocationListener implements SensorEventListener {
	/** Acceleration beyond gravity, in m/s², that counts as a shake. */
	static final float SHAKE_THRESHOLD = 12f;

	public interface OpenReportCallback {
		void openReport();
	}

	private final SensorManager sensorManager;
	private OpenReportCallback callback;
	private boolean refreshEnabled;

	public PoiLocationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// On a device without an accelerometer, start registers nothing and no shake is ever
		// detected.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setListener(OpenReportCallback callback) {
		this.callback = callback;
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// At rest the magnitude is close to gravity, giving about 0. A reading of (0, 0, 22) gives
		// 22 - 9.80665 ≈ 12.19, which is above 12 and so counts.
		double beyondGravity = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		// refreshEnabled starts false, so nothing fires until it is enabled and a callback is set.
		if (refreshEnabled && callback != null && beyondGravity > SHAKE_THRESHOLD) {
			// One shake opens one report screen.
			refreshEnabled = false;
			callback.openReport();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
