/*
 * Holds a reply with msg, amendNow, amendNowwcode and amendNowwen strings, plus a series list of
 * NcSeries points, each made of a time label and a rain value.
 */
package com.ixbevo.xianmlog.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NcData {

    private String msg;
    private String amendNow;
    private String amendNowwcode;
    private String amendNowwen;
   /**
    * Null until it is set or parsed, and it may be empty; check for both before iterating.
    */
   private List<NcSeries> series;


    public List<NcSeries> getSeries() {
        return series;
    }

    public void setSeries(List<NcSeries> series) {
        this.series = series;
    }

    public String getAmendNowwen() {
        return amendNowwen;
    }

    public void setAmendNowwen(String amendNowwen) {
        this.amendNowwen = amendNowwen;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAmendNowwcode() {
        return amendNowwcode;
    }

    public void setAmendNowwcode(String amendNowwcode) {
        this.amendNowwcode = amendNowwcode;
    }

    public String getAmendNow() {
        return amendNow;
    }

    public void setAmendNow(String amendNow) {
        this.amendNow = amendNow;
    }


    public static class NcSeries {

        /**
         * Filled from the JSON key m, not time, through SerializedName.
         */
        @SerializedName("m")
        private String time;
        /**
         * With no SerializedName, the JSON key must be rain. It is a primitive, so a missing or
         * null value leaves 0.0, which cannot be told apart from a real 0.0.
         */
        private double rain;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getRain() {
            return rain;
        }

        public void setRain(double rain) {
            this.rain = rain;
        }
    }

}
