/*
 * Stores each incoming push broadcast as a PushData made from the intent's "title" and "content"
 * extras plus the time of receipt.
 */
package com.bravetra.weather.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravetra.weather.data.PushData;
import com.mlog.db.PushDataStore;

/**
 * 收到推送消息（推送服务的广播），保存到推送记录
 */
public final class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra arrives as null. The timestamp is when this receiver runs, not when the
		// message was sent.
		PushDataStore.getInstance(context).add(new PushData(intent.getStringExtra("title"),
				intent.getStringExtra("content"), System.currentTimeMillis()));
	}
}
