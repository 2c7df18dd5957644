/*
 * Holds the hourly AQI forecast as result, which contains a list of AqiHourlyFcstBean entries.
 * Each entry pairs an aqi value with its time text.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * The hourly AQI forecast.
 */
public class WeatherAqiHourData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AqiHourlyFcstBean> aqi_hourly_fcst;

        public List<AqiHourlyFcstBean> getAqi_hourly_fcst() {
            return aqi_hourly_fcst;
        }

        public static class AqiHourlyFcstBean {
            private int aqi;
            /**
             * yyyy-MM-dd HH:mm:ss; the hour is read 8 to 6 characters from its end.
             */
            private String data_time;

            public int getAqi() {
                return aqi;
            }

            /**
             * For example, a value ending in 14:00:00 has the characters 8 to 6 from its end equal
             * to "14", which is the hour.
             */
            public String getData_time() {
                return data_time;
            }

            @Override
            public String toString() {
                return "AqiHourlyFcstBean{aqi=" + aqi + ", data_time='" + data_time + "'}";
            }
        }
    }
}
