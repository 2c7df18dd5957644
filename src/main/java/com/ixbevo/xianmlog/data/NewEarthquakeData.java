/*
 * Models a reply of message, responseSts and excuteResult, with the result held as raw String
 * text. It also declares a static DataBean that types one record: MAGNITUDE, LONGITUDE and
 * LATITUDE as double, TIME as long, and the rest as String. EarthQuakeData carries the same field
 * names with every value as a String.
 */
package com.ixbevo.xianmlog.data;

public class NewEarthquakeData {

    private String message;
    /**
     * Unlike HttpResult's generic payload, this stays plain text; nothing in this class reads any
     * structure from it.
     */
    private String excuteResult;
    /**
     * Defaults to 0 when absent, which is the value HttpResult.isSuccessful treats as success.
     */
    private int responseSts;

    public String getExcuteResult() {
        return excuteResult;
    }

    public void setExcuteResult(String excuteResult) {
        this.excuteResult = excuteResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResponseSts() {
        return responseSts;
    }

    public void setResponseSts(int responseSts) {
        this.responseSts = responseSts;
    }

    public static class DataBean {
        private String EQ_ID;
        /**
         * A primitive double, so an unset value reads as 0.0.
         */
        private double MAGNITUDE;
        /**
         * A long, so values beyond the int range fit. When read by Gson, a fractional JSON number
         * here throws JsonSyntaxException.
         */
        private long TIME;
        private double LONGITUDE;
        private double LATITUDE;
        private String DEPTH;
        private String LOCATION;
        private String TYPE;

        public String getEQ_ID() {
            return EQ_ID;
        }

        public void setEQ_ID(String value) {
            this.EQ_ID = value;
        }

        public double getMAGNITUDE() {
            return MAGNITUDE;
        }

        public void setMAGNITUDE(double value) {
            this.MAGNITUDE = value;
        }

        public long getTIME() {
            return TIME;
        }

        public void setTIME(long value) {
            this.TIME = value;
        }

        public double getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(double value) {
            this.LONGITUDE = value;
        }

        public double getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(double value) {
            this.LATITUDE = value;
        }

        public String getDEPTH() {
            return DEPTH;
        }

        public void setDEPTH(String value) {
            this.DEPTH = value;
        }

        public String getLOCATION() {
            return LOCATION;
        }

        public void setLOCATION(String value) {
            this.LOCATION = value;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String value) {
            this.TYPE = value;
        }
    }
}
