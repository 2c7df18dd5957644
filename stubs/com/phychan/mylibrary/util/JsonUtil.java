package com.phychan.mylibrary.util;

import com.google.gson.Gson;

/**
 * Stand-in for the phychan mylibrary JsonUtil (not served).
 */
public class JsonUtil {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
