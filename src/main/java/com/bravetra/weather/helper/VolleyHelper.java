package com.bravetra.weather.helper;

import android.content.Context;

import com.android.volley_merge.RequestQueue;
import com.android.volley_merge.toolbox.ImageLoader;

/**
 * 全局共用的网络请求队列和图片加载器
 */
public final class VolleyHelper {
	private static VolleyHelper instance;
	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private VolleyHelper() {
		requestQueue = new RequestQueue();
		requestQueue.start();
		imageLoader = new ImageLoader(requestQueue);
	}

	public static synchronized VolleyHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyHelper();
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
