/*
 * A read-only station record made of a code, the county it lies in and its name.
 */
package com.ixbevo.xianmlog.data;

/**
 * A weather station of a city.
 */
public class CityStationData {
    private String stCode;
    private String county;
    private String name;

    public String getStCode() {
        return stCode;
    }

    public String getCounty() {
        return county;
    }

    public String getName() {
        return name;
    }
}
