package com.baidu.mapapi.search.sug;

/**
 * Stand-in (see com.baidu.mapapi.SDKInitializer): what to suggest places for, and in which city
 * ("全国" for anywhere).
 */
public class SuggestionSearchOption {
    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
