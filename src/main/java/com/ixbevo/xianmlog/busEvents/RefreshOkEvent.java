/*
 * Empty event type with no fields, so only its class identifies it.
 */
package com.ixbevo.xianmlog.busEvents;

//刷新操作完成
public class RefreshOkEvent {

    public RefreshOkEvent() {
    }
}
