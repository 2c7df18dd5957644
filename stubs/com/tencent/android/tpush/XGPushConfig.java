package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the push service's settings (push service: plain stand-in). The device token is the
 * one that XGPushManager.registerPush handed out, kept in this app's preferences.
 */
public class XGPushConfig {
    static final String PREFS = "xg_push_stand_in";

    public static void enableDebug(Context context, boolean debug) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("debug", debug).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");
    }
}
