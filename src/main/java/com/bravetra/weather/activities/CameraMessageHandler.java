/*
 * Forwards messages to the camera activity on this handler's thread: a message with what equal to
 * 1 triggers the activity's preview setup, and any other code does nothing.
 */
package com.bravetra.weather.activities;

import android.os.Handler;
import android.os.Message;

/**
 *
 *消息接受类
 */

final class CameraMessageHandler extends Handler {
	final A01_CustomCameraActivity activity;

	CameraMessageHandler(A01_CustomCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) // handler接收到消息后就会执行此方法
	{
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.setupPreview();
		}

	}
}
