/*
 * Models a 24-hour forecast reply: an int status and a ResultBean that holds a last-update string
 * and a list of HourlyFcstsBean entries. Every field at each level has both a getter and a setter,
 * so the tree can be built by setting fields one by one. The nested classes are static and, unlike
 * the water data classes, not Serializable.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

public class Weather24hourData {


    private int status;
    /**
     * Null until setResult runs, so callers reading getResult().getHourly_fcsts() must check both
     * levels.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ResultBean {

        private String last_update;
        /**
         * The list is stored and returned by reference with no copy or null check, so it can be
         * null or empty.
         */
        private List<HourlyFcstsBean> hourly_fcsts;

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public List<HourlyFcstsBean> getHourly_fcsts() {
            return hourly_fcsts;
        }

        public void setHourly_fcsts(List<HourlyFcstsBean> hourly_fcsts) {
            this.hourly_fcsts = hourly_fcsts;
        }

        public static class HourlyFcstsBean {

            /**
             * data_time is a string, so any ordering or time arithmetic needs parsing by the
             * caller.
             */
            private String data_time;
            private String code;
            private String text;
            /**
             * temp_fc and feels_like are ints, so any fractions are gone before values reach this
             * class.
             */
            private int temp_fc;
            private int feels_like;
            private String wind_dir;
            /**
             * wind_angle is an int while wind_speed is a double, and wind_dir and wind_class are
             * strings kept beside them.
             */
            private int wind_angle;
            private double wind_speed;
            private String wind_class;
            /**
             * rh, clouds and pressure are ints that read 0 when never set.
             */
            private int rh;
            private int clouds;
            private int pressure;
            /**
             * prec is a double, so unlike the int fields it keeps fractions such as 0.5.
             */
            private double prec;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getWind_class() {
                return wind_class;
            }

            public void setWind_class(String wind_class) {
                this.wind_class = wind_class;
            }

            public int getTemp_fc() {
                return temp_fc;
            }

            public void setTemp_fc(int temp_fc) {
                this.temp_fc = temp_fc;
            }

            public String getWind_dir() {
                return wind_dir;
            }

            public void setWind_dir(String wind_dir) {
                this.wind_dir = wind_dir;
            }

            public int getPressure() {
                return pressure;
            }

            public void setPressure(int pressure) {
                this.pressure = pressure;
            }

            public int getClouds() {
                return clouds;
            }

            public void setClouds(int clouds) {
                this.clouds = clouds;
            }

            public int getFeels_like() {
                return feels_like;
            }

            public void setFeels_like(int feels_like) {
                this.feels_like = feels_like;
            }

            public int getWind_angle() {
                return wind_angle;
            }

            public void setWind_angle(int wind_angle) {
                this.wind_angle = wind_angle;
            }

            public double getPrec() {
                return prec;
            }

            public void setPrec(double prec) {
                this.prec = prec;
            }

            public String getData_time() {
                return data_time;
            }

            public void setData_time(String data_time) {
                this.data_time = data_time;
            }

            public int getRh() {
                return rh;
            }

            public void setRh(int rh) {
                this.rh = rh;
            }

            public double getWind_speed() {
                return wind_speed;
            }

            public void setWind_speed(double wind_speed) {
                this.wind_speed = wind_speed;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
