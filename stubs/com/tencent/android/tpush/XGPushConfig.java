/*
 * Stand-in for the Tencent push SDK (not served here): the device's push token, made once by
 * registerPush and kept on the device ("" before that).
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static boolean debug;

    static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("tpush", Context.MODE_PRIVATE);
    }

    public static void enableDebug(Context context, boolean debug) {
        // Only records the flag; logs nothing.
        XGPushConfig.debug = debug;
    }

    public static String getToken(Context context) {
        return store(context).getString("token", "");
    }
}
