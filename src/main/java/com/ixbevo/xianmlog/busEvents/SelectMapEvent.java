/*
 * An immutable event: the type, id and coordinates are final fields, set once in the constructor
 * and read only through the getters, so a receiver cannot change them.
 */
package com.ixbevo.xianmlog.busEvents;

//在地图上显示某个地点的事件 (sticky): type, the place's id and its position
public class SelectMapEvent {

    private final int type;
    private final String id;
    private final double lat;
    private final double lng;

    public SelectMapEvent(int type, String id, double lat, double lng) {
        this.type = type;
        this.id = id;
        this.lat = lat;
        this.lng = lng;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
