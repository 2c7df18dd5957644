package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * One station's readings over the asked time window, oldest first.
 */
public class StationListData {
    private String staCode;
    private List<ValuesBean> values;

    public String getStaCode() {
        return staCode;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public static class ValuesBean {
        /**
         * 10-minute mean wind speed (m/s) and direction (degrees).
         */
        private float ws_10mi_avg;
        private float wd_10mi_avg;

        public float getWs_10mi_avg() {
            return ws_10mi_avg;
        }

        public float getWd_10mi_avg() {
            return wd_10mi_avg;
        }
    }
}
