/*
 * Holds one record of EQ_ID, MAGNITUDE, TIME, LONGITUDE, LATITUDE, DEPTH, LOCATION and TYPE, every
 * value kept as a String. NewEarthquakeData.DataBean uses the same names with numeric types for
 * several of them.
 */
package com.ixbevo.xianmlog.data;

public class EarthQuakeData {
    /**
     * Under Gson's default mapping, each JSON key must equal the field name, upper case included;
     * renaming a field leaves it null after parsing.
     */
    private String EQ_ID;
    /**
     * A value such as "4.5" must go through Double.parseDouble, which throws NumberFormatException
     * on non-numeric text and NullPointerException on null.
     */
    private String MAGNITUDE;
    private String TIME;
    private String LONGITUDE;
    private String LATITUDE;
    private String DEPTH;
    private String LOCATION;
    private String TYPE;

    public String getEQ_ID() {
        return EQ_ID;
    }

    public void setEQ_ID(String EQ_ID) {
        this.EQ_ID = EQ_ID;
    }

    public String getMAGNITUDE() {
        return MAGNITUDE;
    }

    public void setMAGNITUDE(String MAGNITUDE) {
        this.MAGNITUDE = MAGNITUDE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getDEPTH() {
        return DEPTH;
    }

    public void setDEPTH(String DEPTH) {
        this.DEPTH = DEPTH;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
