/*
 * Empty event type with no fields, so only its class identifies it.
 */
package com.ixbevo.xianmlog.busEvents;

//刷新红点
public class RefreshRedPointEvent {

    public RefreshRedPointEvent() {
    }
}
