/*
 * Lazily creates one request queue and image loader that the whole process shares; getInstance
 * returns the same object on every call.
 */
package com.bravetra.weather.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局共用的网络请求队列和图片加载器
 */
public final class VolleyHelper {
	private static VolleyHelper instance;
	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private VolleyHelper() {
		// NoCache keeps responses from being stored, so each request goes to the network through
		// HttpURLConnection (HurlStack).
		requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		// Started here so that requests added later are dispatched at once.
		requestQueue.start();
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
	}

	/**
	 * Synchronized so that two threads making the first call together can't build two queues.
	 */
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

	/** 加载过的图片保存在内存中 */
	private static final class BitmapCache implements ImageLoader.ImageCache {
		/**
		 * Holds each loaded bitmap by URL for as long as the instance lives; nothing is ever
		 * removed.
		 */
		private final Map<String, Bitmap> bitmaps = new HashMap<>();

		@Override
		public Bitmap getBitmap(String url) {
			return bitmaps.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			bitmaps.put(url, bitmap);
		}
	}
}
