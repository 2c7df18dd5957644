package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the search SDK's place (see com.baidu.mapapi.SDKInitializer).
 */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String postCode;
    public String phoneNum;
    public LatLng location;
}
