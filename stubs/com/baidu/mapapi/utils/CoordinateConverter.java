package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's coordinate converter (see SDKInitializer). The stand-in map works in
 * the coordinates of Android's location and Geocoder, so a GPS point converts unchanged.
 */
public class CoordinateConverter {
    public enum CoordType {GPS}

    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        return coord;
    }
}
