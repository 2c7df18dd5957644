package com.ixbevo.xianmlog.data;

/**
 * A forecast or warning of the 预报预警 list.
 */
public class ForecastData {
    private String title;
    private String content;
    /**
     * Epoch milliseconds.
     */
    private String timestamp;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
