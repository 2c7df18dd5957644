/*
 * Empty event type with no fields, so only its class identifies it.
 */
package com.ixbevo.xianmlog.busEvents;

//刷新状态
public class RefreshStatusEvent {

    public RefreshStatusEvent() {
    }
}
