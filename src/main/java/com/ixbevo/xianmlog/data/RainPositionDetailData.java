package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * The stations of one county or valley with their rain: status 0 is success. st and et, the time
 * range asked for, are set by the app.
 */
public class RainPositionDetailData {
    private int status;
    private String message;
    private Result result;
    private long st;
    private long et;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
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

    public static class Result {
        private int count;
        private List<Items> items;

        public int getCount() {
            return count;
        }

        public List<Items> getItems() {
            return items;
        }
    }

    public static class Items {
        private String name;
        private String code;
        private double lat;
        private double lng;
        /**
         * Rain of the last hour and the last 24 hours in mm; NaN when the station has no reading.
         */
        private float rain1;
        private float rain24;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public float getRain1() {
            return rain1;
        }

        public float getRain24() {
            return rain24;
        }
    }

    /**
     * One reading of a station's rain series.
     */
    public static class Records {
        private long timestamp;
        private float precipitationOfTime;

        public long getTimestamp() {
            return timestamp;
        }

        public float getPrecipitationOfTime() {
            return precipitationOfTime;
        }
    }
}
