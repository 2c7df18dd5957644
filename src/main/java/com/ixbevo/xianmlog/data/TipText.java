/*
 * The tip has no getter; only toString shows it.
 */
package com.ixbevo.xianmlog.data;

/**
 * One tip of TodayOverViewData.wtxt.
 */
public class TipText {
    private String tip;

    @Override
    public String toString() {
        return "TipText{tip='" + tip + "'}";
    }
}
