/*
 * Immutable value for one delivered push message: the constructor fixes title, description and
 * delivery time, and the getters only read them back, so one instance can be passed around freely.
 */
package com.ixbevo.xianmlog.db;

/**
 * A message the push service delivered.
 */
public class PushInfo {
    private final String title;
    private final String desc;
    /**
     * Epoch milliseconds.
     */
    private final long pushTime;

    public PushInfo(String title, String desc, long pushTime) {
        this.title = title;
        this.desc = desc;
        this.pushTime = pushTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public long getPushTime() {
        return pushTime;
    }
}
