/*
 * Wraps one water record of either kind so both kinds can share one list. dataType tags the kind:
 * 1 when built from a WaterRsvrResData.Items, 2 when built from a WaterRiverResData.Items. The
 * other item field stays null.
 */
package com.ixbevo.xianmlog.data;

import java.io.Serializable;

public class BaseWaterBean implements Serializable {

    private int dataType = 0;

    private WaterRsvrResData.Items resData;

    private WaterRiverResData.Items riverResData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public WaterRsvrResData.Items getResData() {
        return resData;
    }

    public void setResData(WaterRsvrResData.Items resData) {
        this.resData = resData;
    }

    public WaterRiverResData.Items getRiverResData() {
        return riverResData;
    }

    public void setRiverResData(WaterRiverResData.Items riverResData) {
        this.riverResData = riverResData;
    }

    /**
     * A bare null argument matches both constructors and will not compile; cast it to pick the
     * type.
     */
    public BaseWaterBean(WaterRiverResData.Items itemBean) {
        this.riverResData = itemBean;
        this.dataType = 2;
    }

    public BaseWaterBean(WaterRsvrResData.Items resData) {
        this.resData = resData;
        this.dataType = 1;
    }

}
