package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's start-up (the SDK is a native renderer and remote service that cannot
 * load here): it keeps the application context that the stand-in searches and bitmaps use.
 */
public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
