package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in (see SDKInitializer): a marker's image, as a bitmap or a drawable resource.
 */
public class BitmapDescriptor {
    private Bitmap bitmap;
    final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
