/*
 * Empty event type with no fields, so only its class identifies it.
 */
package com.ixbevo.xianmlog.busEvents;

public class WeatherEvent {

    public WeatherEvent() {

    }
}
