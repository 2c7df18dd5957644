package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in (see SDKInitializer): a marker's image. The stand-in map draws none, so only a bitmap
 * it was made from is kept, to be recycled.
 */
public class BitmapDescriptor {
    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
