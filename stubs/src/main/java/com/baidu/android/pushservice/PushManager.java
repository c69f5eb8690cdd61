/*
 * Stand-in for com.baidu.android.pushservice.PushManager (Baidu push SDK, not served by any
 * registry here). startWork records the login; no push channel is opened, so no channel id is
 * ever delivered.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";

    private static int loginType = -1;
    private static String apiKey;

    /**
     * Starts the push service with the given login type (0 = API key) and key.
     */
    public static void startWork(Context context, int type, String key) {
        loginType = type;
        apiKey = key;
        Log.i(TAG, "push service started (login type " + type + ")");
    }

    public static boolean isPushEnabled(Context context) {
        return apiKey != null;
    }
}
