/*
 * Event that chooses between two display types, TYPE_SUMMARY or TYPE_DETAIL, fixed at
 * construction. A destination position can be attached only for TYPE_DETAIL; for any other type
 * setDetailDestPos does nothing, so getDetailDestPos keeps returning -1.
 */
package com.ixbevo.xianmlog.busEvents;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//一周天气展示类型（概要/详细）切换事件
public class WeekWeatherTypeChangeEvent {

    public static final int TYPE_SUMMARY = 0;
    public static final int TYPE_DETAIL = 1;
    private int type;
    //类型为详细信息detail时，到达目标位置 destination position
    private int detailDestPos = -1;

    public WeekWeatherTypeChangeEvent(@WeekWeatherType int type) {
        this.type = type;
    }

    public void setDetailDestPos(int detailDestPos) {
        if (type == TYPE_DETAIL)
            this.detailDestPos = detailDestPos;
    }

    public int getDetailDestPos() {
        return detailDestPos;
    }

    /**
     * Source-retained IntDef that lets lint hold the constructor argument to the two TYPE
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_DETAIL, TYPE_SUMMARY})
    @interface WeekWeatherType {
    }

    public int getType() {
        return type;
    }
}
