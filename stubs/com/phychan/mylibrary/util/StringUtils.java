package com.phychan.mylibrary.util;

/**
 * Stand-in for the phychan mylibrary StringUtils (not served).
 */
public class StringUtils {
    public static String stringCleanNull(String text) {
        return text == null ? "" : text;
    }
}
