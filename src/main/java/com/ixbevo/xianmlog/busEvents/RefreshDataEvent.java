/*
 * Empty event type with no fields, so only its class identifies it.
 */
package com.ixbevo.xianmlog.busEvents;

//刷新数据
public class RefreshDataEvent {

    public RefreshDataEvent() {
    }
}
