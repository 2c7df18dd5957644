/*
 * Holds one station's hourly air reading as fields that only getters expose. The pollutant values
 * are ints, except co, which is a float. The position comes as a single list rather than as two
 * separate fields.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * One station's air quality in one hour.
 */
public class AqiResData {
    /**
     * yyyyMMddHH
     */
    private String datatime;
    private String staCode;
    private String address;
    /**
     * [lng, lat]
     */
    private List<Double> lonlat;
    private int aqi;
    private int pm25;
    private int pm10;
    private int no2;
    private int so2;
    private int o3;
    private float co;

    public String getDatatime() {
        return datatime;
    }

    public String getStaCode() {
        return staCode;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Longitude is at index 0 and latitude at index 1, which is the reverse of the lat/lng
     * argument order of SelectMapEvent.
     */
    public List<Double> getLonlat() {
        return lonlat;
    }

    public int getAqi() {
        return aqi;
    }

    public int getPm25() {
        return pm25;
    }

    public int getPm10() {
        return pm10;
    }

    public int getNo2() {
        return no2;
    }

    public int getSo2() {
        return so2;
    }

    public int getO3() {
        return o3;
    }

    public float getCo() {
        return co;
    }
}
