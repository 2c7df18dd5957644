package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in (see SDKInitializer).
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        // resId is ignored; the SDK loads that resource's image.
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
