package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * The hourly entries of one forecast day.
 */
public class WeekHourData {
    private List<W_24h> W_24h;

    public List<W_24h> getW_24h() {
        return W_24h;
    }
}
