/*
 * Reads the context's display metrics; dipToPx rounds positive results to nearest.
 */
package com.phychan.mylibrary.util;

import android.content.Context;

/**
 * Stand-in for the phychan mylibrary UiUtils (not served): screen size and dp conversion.
 */
public class UiUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dipToPxFloat(Context context, int dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
