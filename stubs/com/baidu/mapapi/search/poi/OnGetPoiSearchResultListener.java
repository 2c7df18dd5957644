package com.baidu.mapapi.search.poi;

/**
 * Stand-in (see com.baidu.mapapi.SDKInitializer).
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
