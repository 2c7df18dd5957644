/*
 * Models a response with a status, a message, two long values st and et, and a Result holding
 * Items that may each carry Records. The outer class has getters and setters, but Result, Items
 * and Records declare only getters and no constructors, so their private fields can be filled only
 * from inside the class or by reflection; code building these objects by hand cannot set them.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

public class RainAllData {

    /**
     * Primitive int, so an unset status reads as 0 and cannot be told apart from a status of 0.
     */
    private int status;
    // Information returned if an error occurs
    private String message;

    /**
     * Null until setResult runs, so check getResult() before reading items or totals.
     */
    private Result result;

    /**
     * Kept as raw longs with no unit or range checked here; both st and et default to 0.
     */
    private long st;

    private long et;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    /**
     * Besides the item list, carries four float summary values that read 0.0 when absent.
     */
    public static class Result {

        // Returned data
        private List<Items> items;

        // Total number
        private int count;

        private float totalAvg1;

        private float totalMax1;

        private float totalAvg24;

        private float totalMax24;

        public int getCount() {
            return count;
        }

        public float getTotalAvg1() {
            return totalAvg1;
        }

        public float getTotalMax1() {
            return totalMax1;
        }

        public float getTotalAvg24() {
            return totalAvg24;
        }

        public float getTotalMax24() {
            return totalMax24;
        }

        public List<Items> getItems() {
            return items;
        }
    }

    /**
     * Declared beside Result rather than inside it, so outside code names it RainAllData.Items.
     */
    public static class Items {
        /**
         * Separate from Result.count; this count belongs to a single item.
         */
        private int count;

        private String code;  // Station Code

        private String name;   // name

        private String country;

        private String town;  // township

        private String addr;

        private double lng; // longitude

        private double lat;  // latitude

        /**
         * rain1, avg1, rain24 and avg24 share the 1 and 24 suffixes with Result's totals; each is
         * a float that reads 0.0 when unset.
         */
        private float rain1;

        private float avg1;

        private float rain24;

        private float avg24;

        /**
         * Null when absent rather than an empty list, since no initializer is given.
         */
        private List<Records> records;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getCountry() {
            return country;
        }

        public String getTown() {
            return town;
        }

        public String getAddr() {
            return addr;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        public float getRain1() {
            return rain1;
        }

        public float getAvg1() {
            return avg1;
        }

        public float getRain24() {
            return rain24;
        }

        public float getAvg24() {
            return avg24;
        }

        public int getCount() {
            return count;
        }

        public List<Records> getRecords() {
            return records;
        }
    }

    public static class Records {

        private long timestamp;

        private String interval;

        private String duration;

        /**
         * Held as a String while precipitationOfTime is a float, so the two need different
         * handling when compared or summed.
         */
        private String precipitationDaily; //  Daily accumulation

        private float precipitationOfTime;

        private String weather; // weather phenomenon

        public long getTimestamp() {
            return timestamp;
        }

        public float getPrecipitationOfTime() {
            return precipitationOfTime;
        }

        public String getInterval() {
            return interval;
        }

        public String getDuration() {
            return duration;
        }

        public String getPrecipitationDaily() {
            return precipitationDaily;
        }

        public String getWeather() {
            return weather;
        }
    }

}
