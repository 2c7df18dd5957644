/*
 * Holds a place's name and its coordinates as doubles, lat and lon.
 */
package com.ixbevo.xianmlog.data;

/**
 * A built-in place; its coordinates come as strings.
 */
public class InitLocData {
    private String name;
    private double lat;
    private double lon;

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /**
     * Prints all three fields, for logging.
     */
    @Override
    public String toString() {
        return "InitLocData{name='" + name + "', lat=" + lat + ", lon=" + lon + "}";
    }
}
