package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the search SDK's place search (see com.baidu.mapapi.SDKInitializer). The app issues
 * no place search, so it only holds its listener.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }
}
