package com.baidu.mapapi.search.sug;

/**
 * Stand-in (see com.baidu.mapapi.SDKInitializer).
 */
public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
