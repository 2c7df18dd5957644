/*
 * Pairs a boxed Long index, which may be null, with one TodayOverViewData held in w.
 */
package com.ixbevo.xianmlog.data;

public class TodayOverViewBatchData {

    Long index;

    TodayOverViewData w;

    public TodayOverViewData getW() {
        return w;
    }

    public void setW(TodayOverViewData w) {
        this.w = w;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }
}
