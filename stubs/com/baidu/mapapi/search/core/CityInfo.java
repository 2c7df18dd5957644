package com.baidu.mapapi.search.core;

/**
 * Stand-in (see com.baidu.mapapi.SDKInitializer): a city that has results for a search.
 */
public class CityInfo {
    public String city;
}
