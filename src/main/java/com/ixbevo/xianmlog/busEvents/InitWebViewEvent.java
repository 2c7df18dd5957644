/*
 * Empty event type with no fields, so only its class identifies it.
 */
package com.ixbevo.xianmlog.busEvents;

//订阅者初始化WebView
public class InitWebViewEvent {

    public InitWebViewEvent() {
    }
}
