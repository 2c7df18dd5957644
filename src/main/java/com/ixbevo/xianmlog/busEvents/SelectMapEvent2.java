package com.ixbevo.xianmlog.busEvents;

//在地图上显示某个站点的事件: type is the map tab (0 灾害, 1 河道, 2 水库, 3 地震, 4 空气), id the station
public class SelectMapEvent2 {

    private final int type;
    private final String id;
    private final double lat;
    private final double lng;

    public SelectMapEvent2(int type, String id, double lat, double lng) {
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
}
