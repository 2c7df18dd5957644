/*
 * Turns weather codes into display resources: icon ids found by building a resource name,
 * background drawables paired with a gradient color pair, and warning resource names built from an
 * origin and a type string. The three icon overloads differ only in how the night flag is found,
 * and all of them end in the boolean overload, which first normalizes the code through
 * transformWeatherIconName. Background selection reads the night flag from TimeUtil itself and
 * does not normalize the code. Every method is static and no state is kept between calls.
 */
package com.ixbevo.xianmlog.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.ui.WeatherBgDrawable;

public class WeatherImageUtil {

    /**
     * Night is decided by TimeUtil.isNight with the context alone; the next overload lets the
     * caller give the night window hours.
     */
    public static int getWeatherIconByCode(Context context, String code, String size){
        return getWeatherIconByCode(context, code, size, TimeUtil.isNight(context));
    }

    public static int getWeatherIconByCode(Context context, String code, String size,
                                           int nightBeginHour, int nightEndHour) {
        return getWeatherIconByCode(context, code, size, TimeUtil.isNight(context, nightBeginHour, nightEndHour));
    }

    public static int getWeatherIconByCode(Context context, String code, String size, boolean isNight) {
        Resources resources = context.getResources();
        String pkg = context.getPackageName();

        int id = 0;
        // Normalizing before the lookup lets several nonstandard codes share one icon file.
        code = transformWeatherIconName(code);
        // Names are tried from most to least specific, stopping at the first that exists;
        // getIdentifier returns 0 for a missing name, hence the id < 1 checks. For code 21 at
        // night the order is weather08n+size, weather08+size, weather, then weatherna+size, and if
        // none exists the result stays 0.
        if (isNight) {
            id = resources.getIdentifier("weather" + code + "n" + size, "drawable", pkg);
            if (id < 1) {
                id = resources.getIdentifier("weather" + code  + size, "drawable", pkg);
            }
        } else {
            id = resources.getIdentifier("weather" + code + size, "drawable", pkg);
        }
        if (id < 1) {
            id = resources.getIdentifier("weather", "drawable", pkg);
        }
        if (id < 1) {
            id = resources.getIdentifier("weatherna" + size, "drawable", pkg);
        }
        return id;
    }

    /**
     * 将非标ID转换为标准ID
     */
    private static String transformWeatherIconName(String w) {
        // Null or empty input is returned untouched instead of being parsed.
        if (TextUtils.isEmpty(w)) return w;
        // A non-numeric code throws NumberFormatException here, and this method does not catch it.
        int i = Integer.valueOf(w);
        switch (i) {
            // 小雨
            case 21:
                return "08";
            // 中雨
            case 22:
                return "09";
            // 大雨
            case 23:
                return "10";
            // 暴雨
            case 24:
                return "11";
            // 大暴雨
            case 25:
                return "12";
            // 小雪
            case 26:
                return "15";
            // 中雪
            case 27:
                return "16";
            // 大雪
            case 28:
                return "17";
            // Cases 54, 55 and 56 fall through to one return, so all three share icon 53.
            case 54:
            // 中阵雨 雨夹雪 雨雪天气 雨转雪
            case 55:
                // 阵雪
            case 56:
                // 暴雪
                return "53";
            // 雨夹雪
            case 49:
                // 中阵雨
            case 32:
                // Cases 49 and 32 share this return; 57 and 58 below map to the same value through
                // separate returns.
                return "18";
            case 57:
                return "18";
            // 6 级以上沙尘暴
            case 33:
                return "14";
            case 58:
                return "18";
        }
        // Codes without a case come back as the original string, not the parsed int, so a leading
        // zero such as in "03" is kept.
        return w;
    }

    /**
     * Picks a drawable and a start/end color pair from the numeric code and the current night
     * state, then wraps them with the given position and size in a WeatherBgDrawable. Only codes
     * 0, 1, 4, 5 and the 13–17, 26–28 group have night variants; the rest look the same day and
     * night.
     */
    public static Drawable getWeatherBgByCode(Context context, String code, int x, int y, int width, int height) {
        int id;
        int startColor;
        int endColor;

        // The code is not normalized here, so nonstandard codes such as 21–28 need their own cases
        // below; a null or non-numeric code throws.
        int weatherId = Integer.valueOf(code);
        boolean isNight = TimeUtil.isNight(context);
        switch (weatherId) {
            case 0:
                if (!isNight) {
                    startColor = 0xFF5A90EA;
                    endColor = 0xFF64A6FD;
                    id = R.drawable.bg00;
                } else {
                    startColor = 0xFF2F3BB3;
                    endColor = 0xFF675283;
                    id = R.drawable.bg00n;
                }
                break;
            case 1:
                if (!isNight) {
                    startColor = 0xFF71C5E4;
                    endColor = 0xFF4587C6;
                    id = R.drawable.bg01;
                } else {
                    startColor = 0xFF273E6D;
                    endColor = 0xFF5B8BCD;
                    id = R.drawable.bg01n;
                }
                break;
            case 2:
                startColor = 0xFF494B6D;
                endColor = 0xFF9FA4B5;
                id = R.drawable.bg02;
                break;
            // 雨夹雪
            case 49:
                startColor = 0xFF98CECC;
                endColor = 0xFF60A8A7;
                id = R.drawable.bg18;
                break;
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                startColor = 0xFF377B9A;
                endColor = 0xFF3AA99F;
                id = R.drawable.bg03;
                break;
            case 4:
            case 5:
                if (!isNight) {
                    startColor = 0xFF026294;
                    endColor = 0xFF4A9AC2;
                    id = R.drawable.bg04;
                } else {
                    startColor = 0xFF293158;
                    endColor = 0xFF5052A4;
                    id = R.drawable.bg04n;
                }
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 26:
            case 27:
            case 28:
                if (!isNight) {
                    startColor = 0xFF1DC0E3;
                    endColor = 0xFF78CCE3;
                    id = R.drawable.bg33;
                } else {
                    startColor = 0xFF506491;
                    endColor = 0xFF6E94B8;
                    id = R.drawable.bg33n;
                }
                break;
            case 18:
            case 32:
            case 57:
            case 58:
                startColor = 0xFF98CECC;
                endColor = 0xFF60A8A7;
                id = R.drawable.bg18;
                break;
            case 20:
            case 30:
            case 31:
                startColor = 0xFF9D8C68;
                endColor = 0xFFBEAD88;
                id = R.drawable.bg20;
                break;
            case 29:
            case 53:
            // 阵雨、雨夹雪
            case 54:
            case 55:
            // 暴雪 雨雪
            case 56:
                startColor = 0xFF6393A9;
                endColor = 0xFFBCD6D9;
                id = R.drawable.bg53;
                break;
            // Any unlisted code falls back to the daytime look of code 0, whatever the time.
            default:
                startColor = 0xFF5A90EA;
                endColor = 0xFF64A6FD;
                id = R.drawable.bg00;
                break;
        }
        Drawable bgDrawable = ContextCompat.getDrawable(context, id);
        return new WeatherBgDrawable(bgDrawable, startColor, endColor, x, y, width, height);
    }

    /**
     * Builds a name of the form warning_<kind>_<level>. Origins containing "gd" but not starting
     * with "gd09" have "gd" removed and the remaining number mapped to a two-digit kind; other
     * origins are appended as they are, with null becoming the text null.
     */
    public static String getWarningResName(String origin, String type) {
        StringBuilder builder = new StringBuilder();
        builder.append("warning_");
        if (origin != null && origin.contains("gd") && !origin.startsWith("gd09")) {
            String weatherType = "";
            int percent = -1;
            try {
                // If the rest is not a number, percent stays -1 and the default case keeps the
                // whole origin.
                percent = Integer.valueOf(origin.replace("gd", ""));
            } catch (Exception e) {
                // nothing
            }
            switch (percent){
                case 1:
                    weatherType ="02";
                    break;
                case 2:
                    weatherType ="07";
                    break;
                case 3:
                    weatherType ="10";
                    break;
                case 4:
                    weatherType ="12";
                    break;
                case 5:
                    weatherType ="14";
                    break;
                case 6:
                    weatherType ="13";
                    break;
                case 7:
                    weatherType ="04";
                    break;
                case 8:
                    weatherType ="09";
                    break;
                case 10:
                    weatherType ="01";
                    break;
                default:
                    weatherType = origin;
                    break;
            }
            builder.append(weatherType);
        } else {
            builder.append(origin);
        }
        builder.append("_");
        //过滤颜色字段
        if (origin != null && origin.startsWith("gd") && type != null) {
            try {
                int i = Integer.valueOf(type) - 1;
                // Only single digits are padded; type "12" gives 11 with no padding.
                if (i < 10) {
                    builder.append("0");
                }
                builder.append(i);
            } catch (Exception e) {
                builder.append(type);
            }
        } else {
            builder.append(type);
        }
        return builder.toString();
    }
}
