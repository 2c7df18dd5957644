/*
 * Static date helpers: getDayTime iterates a solar approximation for today to get an hour and
 * minute, and getBetweenDays counts whole days between two formatted dates.
 */
package com.ixbevo.xianmlog.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */

public class DateUtil {

    /**
     * 根据经纬度计算日出日落时间，返回{时, 分}
     */
    public static int[] getDayTime(double latitude, double longitude, boolean type) {

        // t1 is the estimate in degrees of a day, 15 per hour, seeded at 180; t0 starts apart from
        // it so the loop runs at least once.
        double t1 = 180;
        double t0 = 0;
        double h0 = -0.833;

        double latRadius = Math.toRadians(latitude);
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar0 = Calendar.getInstance();
        calendar0.set(2000, Calendar.JANUARY, 1);
        // N is the number of whole days since the date set on calendar0, and it is the day term in
        // each pass.
        int N = (int) ((calendar1.getTimeInMillis() - calendar0.getTimeInMillis()) / 86400000);
        double sin_a = Math.sin(Math.toRadians(h0));
        while (Math.abs(t0 - t1) >= 0.1) {
            double tn = N + t1 / 360.0;
            double T = tn / 36525.0;
            double a = 35999.05 * T + 357.528;
            double A = 36000.777 * T + 280.460 + 1.915 * Math.sin(Math.toRadians(a)) + 0.020
                    * Math.sin(Math.toRadians(2 * a));
            double E = 23.4393 - 0.013 * T;
            double deltq = Math.asin(Math.sin(Math.toRadians(E)) * Math.sin(Math.toRadians(A)));
            double d = t1 - 180 - 1.915 * Math.sin(Math.toRadians(a)) - 0.02 * Math.sin(Math.toRadians(2 * a)) + 2.466
                    * Math.sin(Math.toRadians(2 * A)) - 0.053 * Math.sin(Math.toRadians(4 * A));
            double H = Math.toDegrees(Math.acos((sin_a - Math.tan(latRadius) * Math.tan(deltq))));
            // Negating the hour angle gives the earlier, morning crossing; false gives the later
            // one.
            if (type) {
                H = -H;
            }
            double x = t1 - d - longitude + H;
            // t0 keeps the previous value, so the loop runs until two passes agree
            t0 = t1;
            t1 = x;
        }
        // The zone hour comes from the longitude: 108.9 / 15 + 1 = 8.26 truncates to 8. Then t1 =
        // -22.5 gives 8 - 1.5 = 6.5, i.e. 6 hours 30 minutes.
        int time0 = longitude >=0 ? (int) (longitude / 15 + 1) : (int)( longitude/15-1 );
        int time = (int) (time0 + t1 / 15);
        int min = (int) (60 * (time0 + t1 / 15 - time));
        int[] times = new int[2];
        times[0] = time;
        times[1] = min;
        return times;
    }

    /**
     * 两个时间相差多少天
     */
    public static int getBetweenDays(String startTime, String endTime, SimpleDateFormat sdf) throws ParseException {
        // Identical strings return 0 without parsing.
        if(startTime!=null&&startTime.equals(endTime)){
            return 0;
        }
        Date date1 = sdf.parse(startTime);
        Date date2 = sdf.parse(endTime);
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // The result is truncated and made absolute, so two times 36 hours apart give 1 in either
        // order.
        long mills = cal1.getTimeInMillis() - cal2.getTimeInMillis();
        return Math.abs((int)(mills/(24 * 60 * 60 * 1000)));
    }
}
