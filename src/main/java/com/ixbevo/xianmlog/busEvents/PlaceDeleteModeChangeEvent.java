/*
 * Event holding one boolean in the final field modeDelete, fixed at construction.
 */
package com.ixbevo.xianmlog.busEvents;

//地点删除模式切换事件
public class PlaceDeleteModeChangeEvent {

    public final boolean modeDelete;

    public PlaceDeleteModeChangeEvent(boolean mode) {
        modeDelete = mode;
    }

}
