/*
 * Event holding one int index, set at construction and read back through getCurrentIndex, in the
 * same shape as RainEvent.
 */
package com.ixbevo.xianmlog.busEvents;

//携带currentIndex的降水数据事件
public class WaterEvent {

    int currentIndex;

    public WaterEvent(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
