/*
 * Holds the daily forecast list under result.daily_fcsts. Because the list starts with yesterday,
 * index 0 is yesterday and index 1 is today. Each DailyFcstsBean carries the day and night texts
 * and codes, the high and low temperatures, the daytime wind fields and an AQI. Only aqi and
 * tip_aqi have setters, so these two can be filled after parsing. AqiData's daily list follows the
 * same day order, so its i-th entry belongs to the i-th day here.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * The daily forecast of the coming week (yesterday first).
 */
public class WeekOverViewResultData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DailyFcstsBean> daily_fcsts;

        public List<DailyFcstsBean> getDaily_fcsts() {
            return daily_fcsts;
        }

        public static class DailyFcstsBean {
            /**
             * yyyy-MM-dd
             */
            private String date;
            private String text_day;
            private String text_night;
            private String code_day;
            private String code_night;
            /**
             * The high and low are whole numbers of degrees, parsed as ints.
             */
            private int high;
            private int low;
            private String wd_day;
            private String wc_day;
            private int aqi;
            private String tip_aqi;

            public String getDate() {
                return date;
            }

            public String getText_day() {
                return text_day;
            }

            public String getText_night() {
                return text_night;
            }

            public String getCode_day() {
                return code_day;
            }

            public String getCode_night() {
                return code_night;
            }

            public int getHigh() {
                return high;
            }

            public int getLow() {
                return low;
            }

            public String getWd_day() {
                return wd_day;
            }

            public String getWc_day() {
                return wc_day;
            }

            public int getAqi() {
                return aqi;
            }

            /**
             * One of only two setters in the class, so a day's AQI can be written after the
             * forecast has been read.
             */
            public void setAqi(int aqi) {
                this.aqi = aqi;
            }

            public String getTip_aqi() {
                return tip_aqi;
            }

            /**
             * Like aqi, the tip can be set after parsing, so it may stay null until something
             * fills it.
             */
            public void setTip_aqi(String tip_aqi) {
                this.tip_aqi = tip_aqi;
            }
        }
    }
}
