/*
 * Static helpers that turn digit-string dates and times into short Chinese labels, plus a
 * day-or-night test. The methods share no state. The string forms expect fixed positions: yyyyMMdd
 * for dates, and hour and minute at characters 8 to 11 for times.
 */
package com.ixbevo.xianmlog.utils;

import android.content.Context;

import com.ixbevo.xianmlog.db.PoiInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    public static String getCurrentTime() {
        // A new SimpleDateFormat per call, since the class is not thread-safe; the result is
        // yyyy/MM/dd in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        return sdf.format(date);
    }

    public static boolean isNight(Context context) {
        Calendar cal = Calendar.getInstance();
        return isNight(context, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    /**
     * Uses the fixed PoiInfo.DEF_POS, not the device's location. getDayTime results are read as
     * [hour, minute]. It is night when strictly before sunrise or after sunset: with sunrise at
     * 6:30, 6:29 is night and 6:30 is day.
     */
    public static boolean isNight(Context context, int hour, int min) {
        PoiInfo poiinfo = PoiInfo.DEF_POS;
        double lat = poiinfo.getLat();
        double lng = poiinfo.getLng();
        int[] sunset = DateUtil.getDayTime(lat, lng, false);
        int[] sunrise = DateUtil.getDayTime(lat, lng, true);
        if (hour < sunrise[0] || (hour == sunrise[0] && min < sunrise[1]) || hour > sunset[0] || (hour == sunset[0] && min > sunset[1])) {
            return true;
        }
        return false;
    }

    /**
     * Takes an 8-character yyyyMMdd string and drops leading zeros of month and day: "abcd0305"
     * gives "3.5", "abcd1120" gives "11.20". Any other length gives "1.1".
     */
    public static String getShortDate(String date) {
        if (date.length() != 8) return "1.1";
        String str = "";
        if (date.toCharArray()[4] != '0') {
            str += date.toCharArray()[4];
        }
        str += date.toCharArray()[5];
        str += ".";
        if (date.toCharArray()[6] != '0') {
            str += date.toCharArray()[6];
        }
        str += date.toCharArray()[7];
        return str;
    }

    /**
     * Same character handling as getShortDate, with 月 and 日 in place of the dot.
     */
    public static String getShortChineseDate(String date) {
        if (date.length() != 8) return "1月1日";
        String str = "";
        if (date.toCharArray()[4] != '0') {
            str += date.toCharArray()[4];
        }
        str += date.toCharArray()[5];
        str += "月";
        if (date.toCharArray()[6] != '0') {
            str += date.toCharArray()[6];
        }
        str += date.toCharArray()[7];
        str += "日";
        return str;
    }

    /**
     * Reads characters 8 to 11 as a 24-hour HHmm. Subtracting 48, the code of '0', turns the
     * digits into the hour t. For "xxxxxxxx1430", t is 14, giving "下午 14:30". Strings shorter than
     * 12 get the fixed midnight label.
     */
    public static String getShortChineseTime(String time) {
        if (time.length() < 12) return "午夜  00:00";
        String str = " " + time.toCharArray()[8] + time.toCharArray()[9] + ":" + time.toCharArray()[10] + time.toCharArray()[11];
        int t = (time.toCharArray()[8] - 48) * 10 + (time.toCharArray()[9] - 48);

        if (t == 0) return "午夜" + str;
        else if (t < 5) return "凌晨" + str;
        else if (t < 8) return "早晨" + str;
        else if (t < 12) return "上午" + str;
        else if (t == 12) return "中午" + str;
        else if (t < 17) return "下午" + str;
        else if (t < 19) return "傍晚" + str;
        else return "晚上" + str;
    }

    /**
     * Wraps hour mod 24 and minute mod 60, then shows a 12-hour clock where 0 and 12 both display
     * as 12: (13, 5) gives "下午1:05" and (0, 0) gives "午夜12:00".
     */
    public static String getShortChineseTime(int hour, int minute) {
        hour = hour % 24;
        minute = minute % 60;
        int h = hour % 12 == 0 ? 12 : hour % 12;
        String str = String.format("%d:%02d", h, minute);

        if (hour == 0) return "午夜" + str;
        else if (hour < 5) return "凌晨" + str;
        else if (hour < 8) return "早晨" + str;
        else if (hour < 12) return "上午" + str;
        else if (hour == 12) return "中午" + str;
        else if (hour < 17) return "下午" + str;
        else if (hour < 19) return "傍晚" + str;
        else return "晚上" + str;
    }

    /**
     * Offsets today by day days in GMT+8; DAY_OF_WEEK 1 is Sunday through 7 Saturday.
     */
    public static String getWeek(int day) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.add(Calendar.DATE, day);
        String w = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(w)) {
            w = "周日";
        }
        else if ("2".equals(w)) {
            w = "周一";
        }
        else if ("3".equals(w)) {
            w = "周二";
        }
        else if ("4".equals(w)) {
            w = "周三";
        }
        else if ("5".equals(w)) {
            w = "周四";
        }
        else if ("6".equals(w)) {
            w = "周五";
        }
        else if ("7".equals(w)) {
            w = "周六";
        }
        return w;
    }

    /**
     * Parses yyyyMMddHHmm; a parse error returns "". For diff in seconds, 15 or less gives 刚刚, 90
     * gives "1分钟前", and 7200 gives "2小时前".
     */
    public static String timeAgo(String timeStr) {

        Date date;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmm").parse(timeStr);
        }
        catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long oldTime = date.getTime();
        Date now = new Date();
        long newTime = now.getTime();
        long diff = (newTime - oldTime) / 1000;

        long min = Math.abs(diff / 60);
        long hr = Math.abs(min / 60);

        if (diff <= 15) {
            return "刚刚";
        }
        else if (diff < 60) {
            return diff + "秒前";
        }
        else if (diff < 120) {
            return 1 + "分钟前";
        }
        else if (min < 60) {
            return min + "分钟前";
        }
        return hr + "小时前";

    }

    /**
     * Counts down to a "yyyy/MM/dd HH:mm:ss Z" time, returning "" once it has passed. A diff of
     * 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second, giving "1天1小时1分1秒". Lower
     * units stay even when zero.
     */
    public static String timeLeft(String timeStr) {

        Date date;
        try {
            date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z").parse(timeStr);
        }
        catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long nowTime = date.getTime();
        Date now = new Date();
        long oldTime = now.getTime();
        long diff = (nowTime - oldTime) / 1000;

        if (diff <= 0) {
            return "";
        }

        long day = Math.abs(diff / (24 * 3600));
        long hour = Math.abs((diff - day * 24 * 60 * 60) / 3600);
        long min = Math.abs((diff - day * 24 * 60 * 60 - hour * 60 * 60) / 60);
        long sec = Math.abs(diff - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

        if (day > 0) {
            return day + "天" + hour + "小时" + min + "分" + sec + "秒";
        }
        else if (hour > 0) {
            return hour + "小时" + min + "分" + sec + "秒";
        }
        else if (min > 0) {
            return min + "分" + sec + "秒";
        }
        else if (sec > 0) {
            return sec + "秒";
        }
        return "0秒";
    }

}
