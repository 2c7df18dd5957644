/*
 * Event holding one int index, set at construction and read back through getCurrentIndex.
 */
package com.ixbevo.xianmlog.busEvents;

//携带currentIndex的降水事件
public class RainEvent {

    int currentIndex;

    public RainEvent(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
