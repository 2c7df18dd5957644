package com.baidu.mapapi.search.poi;

/**
 * Stand-in (see com.baidu.mapapi.SDKInitializer).
 */
public class PoiIndoorResult {
}
