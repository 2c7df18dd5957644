/*
 * Empty event type with no fields, so only its class identifies it.
 */
package com.ixbevo.xianmlog.busEvents;

//更改为已读状态
public class ReadStatusEvent {

    public ReadStatusEvent() {
    }
}
