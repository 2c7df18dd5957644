/*
 * Holds eight float wind readings, pairs of speed and direction values, exposed through getters
 * only; with no setters or constructor, any field not filled reflectively reads 0.0.
 */
package com.ixbevo.xianmlog.data;

public class StationDetailData {

    /**
     * As floats, a missing reading and a real 0.0 look the same.
     */
    private float ws_extm; //瞬时极大风速，m/s

    private float wd_wsextm; //瞬时极大风速风向

    private float ws_max; // 最大阵风，过去10min最大阵风

    private float wd_wsmax; // 10分钟内最大阵风风向

    private float ws_2mi_avg; //2分钟平均风速

    private float wd_2mi_avg; //2分钟平均风向
    
    private float ws_10mi_avg; // 10分钟平均风速

    private float wd_10mi_avg; // 10分钟平均风向

    public float getWs_extm() {
        return ws_extm;
    }

    public float getWd_wsextm() {
        return wd_wsextm;
    }

    public float getWs_max() {
        return ws_max;
    }

    public float getWd_wsmax() {
        return wd_wsmax;
    }

    public float getWs_2mi_avg() {
        return ws_2mi_avg;
    }

    public float getWd_2mi_avg() {
        return wd_2mi_avg;
    }

    public float getWs_10mi_avg() {
        return ws_10mi_avg;
    }

    public float getWd_10mi_avg() {
        return wd_10mi_avg;
    }
}
