package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * The daily AQI forecast, in the same day order as WeekOverViewResultData.
 */
public class AqiData {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<Daily> aqi_daily_fcsts;

        public List<Daily> getAqi_daily_fcsts() {
            return aqi_daily_fcsts;
        }
    }

    public static class Daily {
        private int aqi;
        /**
         * 优, 良, 轻度污染 ...
         */
        private String aqi_level;

        public int getAqi() {
            return aqi;
        }

        public String getAqi_level() {
            return aqi_level;
        }
    }
}
