package com.baidu.mapapi.search.geocode;

/**
 * Stand-in (see com.baidu.mapapi.SDKInitializer).
 */
public interface OnGetGeoCoderResultListener {
    /**
     * The stub GeoCoder never calls this.
     */
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
