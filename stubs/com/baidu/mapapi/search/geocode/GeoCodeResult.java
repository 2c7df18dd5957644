package com.baidu.mapapi.search.geocode;

/**
 * Stand-in (see com.baidu.mapapi.SDKInitializer): the stand-in issues no forward geocoding.
 */
public class GeoCodeResult {
}
