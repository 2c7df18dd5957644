package com.phychan.mylibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the phychan mylibrary TimeUtil (not served): epoch milliseconds to and from text.
 */
public class TimeUtil {
    /**
     * Epoch milliseconds (as text) to "yyyy-MM-dd HH:mm"; a missing stamp gives "".
     */
    public static String stampToDate(String stamp) {
        if (stamp == null || stamp.isEmpty()) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(stamp)));
    }

    /**
     * Epoch milliseconds to "MM-dd HH:mm".
     */
    public static String stampToDateLine(long stamp) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(stamp));
    }

    /**
     * An EXIF date, "yyyy:MM:dd HH:mm:ss", to epoch milliseconds.
     */
    public static long dateToStampLong(String date) throws ParseException {
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to epoch milliseconds, as text.
     */
    public static String dateToStamp2(String date) throws ParseException {
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime());
    }
}
