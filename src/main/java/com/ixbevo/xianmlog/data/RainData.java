/*
 * Pairs a DayData block and an HourData block, each a mutable holder with getters and setters and
 * no checks. DayData carries three doubles, fcst_rain_1 to fcst_rain_3, and HourData two,
 * fcst_hour_1 and fcst_hour_2; both also carry init_time, zhengjie, xuxian and shi as strings.
 * Either block stays null until its setter runs.
 */
package com.ixbevo.xianmlog.data;

public class RainData {

    /**
     * Null until setDayData runs; code reading forecast values needs a null check here and on
     * hourData.
     */
    private DayData dayData;

    private HourData hourData;

    public HourData getHourData() {
        return hourData;
    }

    public void setHourData(HourData hourData) {
        this.hourData = hourData;
    }

    public DayData getDayData() {
        return dayData;
    }

    public void setDayData(DayData dayData) {
        this.dayData = dayData;
    }

    public static class DayData{
        /**
         * Doubles default to 0.0, so a missing value reads the same as a real zero.
         */
        private double fcst_rain_3;

        private double fcst_rain_2;

        private double fcst_rain_1;

        /**
         * Kept as raw text; nothing here parses it or checks its format.
         */
        private String init_time;

        /**
         * zhengjie, xuxian and shi are plain strings with no format enforced.
         */
        private String zhengjie;

        private String xuxian;

        private String shi;

        public double getFcst_rain_3() {
            return fcst_rain_3;
        }

        public void setFcst_rain_3(double fcst_rain_3) {
            this.fcst_rain_3 = fcst_rain_3;
        }

        public double getFcst_rain_2() {
            return fcst_rain_2;
        }

        public void setFcst_rain_2(double fcst_rain_2) {
            this.fcst_rain_2 = fcst_rain_2;
        }

        public double getFcst_rain_1() {
            return fcst_rain_1;
        }

        public void setFcst_rain_1(double fcst_rain_1) {
            this.fcst_rain_1 = fcst_rain_1;
        }

        public String getInit_time() {
            return init_time;
        }

        public void setInit_time(String init_time) {
            this.init_time = init_time;
        }

        public String getZhengjie() {
            return zhengjie;
        }

        public void setZhengjie(String zhengjie) {
            this.zhengjie = zhengjie;
        }

        public String getXuxian() {
            return xuxian;
        }

        public void setXuxian(String xuxian) {
            this.xuxian = xuxian;
        }

        public String getShi() {
            return shi;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }
    }

    /**
     * Same string fields as DayData but only two numeric values, so code shared between the two
     * blocks cannot rely on a third.
     */
    public static class HourData {

        private double fcst_hour_2;

        private double fcst_hour_1;

        private String init_time;


        private String xuxian;

        private String zhengjie;

        private String shi;
        public String getInit_time() {
            return init_time;
        }

        public void setInit_time(String init_time) {
            this.init_time = init_time;
        }
        public double getFcst_hour_2() {
            return fcst_hour_2;
        }

        public void setFcst_hour_2(double fcst_hour_2) {
            this.fcst_hour_2 = fcst_hour_2;
        }

        public double getFcst_hour_1() {
            return fcst_hour_1;
        }

        public void setFcst_hour_1(double fcst_hour_1) {
            this.fcst_hour_1 = fcst_hour_1;
        }

        public String getXuxian() {
            return xuxian;
        }

        public void setXuxian(String xuxian) {
            this.xuxian = xuxian;
        }

        public String getZhengjie() {
            return zhengjie;
        }

        public void setZhengjie(String zhengjie) {
            this.zhengjie = zhengjie;
        }

        public String getShi() {
            return shi;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }
    }


}
