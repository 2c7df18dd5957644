/*
 * Bundles two lists whose element types belong to other response classes: sum_seg of
 * Weather24hourData.ResultBean.HourlyFcstsBean and W_24h of
 * WeatherAqiHourData.ResultBean.AqiHourlyFcstBean, with getters, setters and a toString that
 * prints both.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

public class W24hData {

    private List<Weather24hourData.ResultBean.HourlyFcstsBean> sum_seg;

    private List<WeatherAqiHourData.ResultBean.AqiHourlyFcstBean> W_24h;



    public static class W24Sum{
        private String tbegin;
        private String tend;
        private String tip;
        private String wcode;

        public String getTbegin() {
            return tbegin;
        }

        public void setTbegin(String tbegin) {
            this.tbegin = tbegin;
        }

        public String getTend() {
            return tend;
        }

        public void setTend(String tend) {
            this.tend = tend;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getWcode() {
            return wcode;
        }

        public void setWcode(String wcode) {
            this.wcode = wcode;
        }
    }


    public List<Weather24hourData.ResultBean.HourlyFcstsBean> getSum_seg() {
        return sum_seg;
    }

    public void setSum_seg(List<Weather24hourData.ResultBean.HourlyFcstsBean> sum_seg) {
        this.sum_seg = sum_seg;
    }

    public List<WeatherAqiHourData.ResultBean.AqiHourlyFcstBean> getW_24h() {
        return W_24h;
    }

    /**
     * The parameter's lowercase name keeps it from shadowing W_24h, which is why no this. is
     * needed; renaming it to W_24h would make the assignment set the parameter instead.
     */
    public void setW_24h(List<WeatherAqiHourData.ResultBean.AqiHourlyFcstBean> w_24h) {
        W_24h = w_24h;
    }

    /**
     * Behaves like the implicit default constructor; both lists start null, which toString prints
     * as null.
     */
    public W24hData() {
    }

    @Override
    public String toString() {
        return "W24hData{" +
                "sum_seg=" + sum_seg +
                ", W_24h=" + W_24h +
                '}';
    }
}
