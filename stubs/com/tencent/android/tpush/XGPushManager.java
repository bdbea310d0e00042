/*
 * Stand-in for the Tencent push SDK (not served here). registerPush answers, on the main thread,
 * with the device's token, made once and kept. Pushed messages reach the app as the broadcast
 * com.tencent.android.tpush.action.PUSH_MESSAGE with the extras "title" and "content".
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token.isEmpty()) {
            // Token made locally; no push server is contacted.
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.store(context).edit().putString("token", token).commit();
        }
        final String registered = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(registered, 0));
    }
}
