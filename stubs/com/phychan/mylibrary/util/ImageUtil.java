/*
 * Each call starts a new thread. A source that starts with "http" is read over HttpURLConnection,
 * with caching set per call, and any other source is decoded as a file path. A decoded bitmap is
 * posted to the main looper.
 */
package com.phychan.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixbevo.xianmlog.mlog.Mlog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the phychan mylibrary ImageUtil (not served): fetches an image off the main thread
 * (from the server the app's setting names, or from a file) and shows it in the ImageView. A failed
 * fetch leaves the view as it was.
 */
public class ImageUtil {
    public static void loadImageNoCache(final Activity activity, final String url, final ImageView view) {
        load(url, false, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(Mlog.serverUrl(url), true, view);
    }

    public static void loadLocalImage(Context context, String path, ImageView view) {
        load(path, true, view);
    }

    private static void load(final String source, final boolean cache, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    if (source.startsWith("http")) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                        connection.setUseCaches(cache);
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            connection.disconnect();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(source);
                    }
                } catch (Exception e) {
                    return;
                }
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }
}
