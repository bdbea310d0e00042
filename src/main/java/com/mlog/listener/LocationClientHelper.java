/*
 * Holds one location client for the whole process, set up with GPS on, the "bd09ll" coordinate
 * type, a scan span of 5000 and address lookup. It also lets callers start and stop the client.
 * Each getInstance call with a different listener swaps the registered listener, so only the most
 * recently passed listener receives fixes.
 */
package com.mlog.listener;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 全局唯一的定位客户端（需要地址）。getInstance binds the given listener in place of the one
 * bound before, so each new service instance gets the fixes.
 */
public final class LocationClientHelper {
	private static LocationClientHelper instance;
	private final LocationClient client;
	private BDLocationListener listener;

	private LocationClientHelper(Context context) {
		client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
	}

	public static synchronized LocationClientHelper getInstance(Context context, BDLocationListener listener) {
		if (instance == null) {
			instance = new LocationClientHelper(context);
		}
		// The comparison is by reference, so passing the same listener again leaves the
		// registration as it is.
		if (instance.listener != listener) {
			instance.client.unRegisterLocationListener(instance.listener);
			instance.client.registerLocationListener(listener);
			instance.listener = listener;
		}
		return instance;
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
