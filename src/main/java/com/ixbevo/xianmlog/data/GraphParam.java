/*
 * Builds request descriptors made of method, url and an optional sort, with SerializedName keys
 * for Gson. The constructors are private, so every instance comes from a static factory, and
 * method is always GET. getParam formats a date range and a code into a query with START, STCD,
 * END and rainChartSql parameters, and its one-argument overload covers the last two days. The
 * remaining factories return fixed endpoints, and only getSelectWaterPointParam sets sort.
 */
package com.ixbevo.xianmlog.data;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GraphParam {
    @SerializedName("method")
    final String method;

    @SerializedName("url")
    String url;

    /**
     * Null in every factory except getSelectWaterPointParam. Gson omits null fields by default, so
     * other requests serialize without a sort key.
     */
    @SerializedName("sort")
    String sort;

    private GraphParam(String url) {
        this.method = "GET";
        this.url = url;
    }

    private GraphParam(String url,String sort) {
        this.method = "GET";
        this.url = url;
        this.sort = sort;
    }

    public static GraphParam getParam(String code, Date startDate, Date endDate) {
        // A new SimpleDateFormat each call, because instances are not thread-safe; it formats in
        // Locale.US, so the server always gets Latin digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String dateStringStart = format.format(startDate);
        String dateStringEnd = format.format(endDate);
        // appendQueryParameter percent-encodes each value, so "2017-06-11 06:00:00" is sent as
        // 2017-06-11%2006%3A00%3A00. The parameters keep the order START, STCD, END, rainChartSql.
        String url = Uri.parse("http://10.16.148.60/GIS/RainWater/RainChartDataProviderGeneral.ashx").buildUpon()
                .appendQueryParameter("START", dateStringStart)
                .appendQueryParameter("STCD", code)
                .appendQueryParameter("END", dateStringEnd)
                .appendQueryParameter("rainChartSql", "rainChartData")
                .build().toString();

        return new GraphParam(url);
    }

    public static GraphParam getParam(String code) {
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        // Steps back two calendar days at the same clock time: a "now" of 12 June 10:30 gives a
        // start of 10 June 10:30. Across a daylight-saving change the span is not exactly 48
        // hours.
        calendar.add(Calendar.DAY_OF_MONTH, -2);

        return getParam(code, calendar.getTime(), now);
    }

    public static GraphParam getTestParam() {
        // Parses in the default locale, unlike getParam's Locale.US formatter; the catch below
        // wraps a ParseException in a RuntimeException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return getParam("80085132",
                    format.parse("2017-06-11 06:00:00"),
                    format.parse("2017-06-12 12:00:00"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static GraphParam getEarthQuakeParam() {
        return new GraphParam("http://10.16.148.52:8090/wegisdbaccess/DBAcess/FloodControlSystem?isOpera=null&type=1529364976434");
    }

    public static GraphParam getWaterPointParam() {
        return new GraphParam("http://10.16.148.52:8090/wegisdbaccess/DBAcess/FloodControlSystem?isOpera=null&type=1529560436791");
    }

    public static GraphParam getSelectWaterPointParam() {
        // Same URL as getWaterPointParam; only the sort value "1" differs.
        return new GraphParam("http://10.16.148.52:8090/wegisdbaccess/DBAcess/FloodControlSystem?isOpera=null&type=1529560436791","1");
    }

    public static GraphParam getMountainTorrentsParam() {
        return new GraphParam("http://10.16.148.52:8090/wegisdbaccess/DBAcess/WaterSystem?isOpera=null&type=1529564450802");
    }

    public static GraphParam getHazardListParam() {
        return new GraphParam("http://10.16.148.52:8090/wegisdbaccess/DBAcess/WaterSystem?isOpera=null&type=1529564594037");
    }


}
