/*
 * Forwards messages to android.util.Log under a fixed tag, xianmlog by default. A call with a
 * message and a Throwable picks the two-argument e overload, not the formatting one.
 */
package com.ixbevo.xianmlog.utils;

import android.util.Log;

/**
 * Log 帮助类: writes to logcat under one tag.
 */
public class LogUtil {
    private final String tag;

    public LogUtil() {
        this("xianmlog");
    }

    public LogUtil(String tag) {
        this.tag = tag;
    }

    public void v(String msg) {
        Log.v(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void e(String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public void e(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
