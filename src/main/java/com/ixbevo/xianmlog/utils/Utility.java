package com.ixbevo.xianmlog.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 公共工具: network state, the app's plain key-value store, the soft keyboard, dp, and wind
 * level and direction names.
 */
public class Utility {
    private static final String SP_NAME = "utility";
    /**
     * Upper bound (m/s) of wind levels 0..12 on the Beaufort scale; faster is level 13 and up.
     */
    private static final float[] WIND_LEVEL_SPEEDS = {0.2f, 1.5f, 3.3f, 5.4f, 7.9f, 10.7f, 13.8f, 17.1f,
            20.7f, 24.4f, 28.4f, 32.6f, 36.9f, 41.4f, 46.1f, 50.9f, 56.0f, 61.2f};
    private static final String[] WIND_DIRS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSpBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void setSpBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getSpData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setSpData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The wind level of a speed in m/s, as {level}.
     */
    public static int[] getWindLevel(float speed) {
        int level = 0;
        while (level < WIND_LEVEL_SPEEDS.length && speed > WIND_LEVEL_SPEEDS[level]) {
            level++;
        }
        return new int[]{level};
    }

    /**
     * The name of a wind direction in degrees (0 = from the north, clockwise), to the nearest of
     * eight.
     */
    public static String getWindDirTxt(int degree) {
        int index = (int) Math.round((((degree % 360) + 360) % 360) / 45.0) % 8;
        return WIND_DIRS[index];
    }
}
