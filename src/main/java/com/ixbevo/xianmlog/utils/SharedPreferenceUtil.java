/*
 * Opens a private SharedPreferences file by name, using Mlog.getInstance() as the Context.
 */
package com.ixbevo.xianmlog.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbevo.xianmlog.mlog.Mlog;

/**
 * key-value存储工具类
 */
public class SharedPreferenceUtil {
    public static SharedPreferences getSp(String name) {
        return Mlog.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

}
