package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the search SDK's place search (see com.baidu.mapapi.SDKInitializer). The app issues
 * no place search, so no result ever reaches the listener.
 */
public class PoiSearch {
    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
    }

    public void destroy() {
    }
}
