/*
 * Read-only holder of four strings, TM, DRP, TVAL and VAL; with no setters or constructor, values
 * arrive only by reflection or stay null.
 */
package com.ixbevo.xianmlog.data;

public class RainGraphData {

    private String TM;
    private String DRP;
    private String TVAL;
    private String VAL;

    public String getTM() {
        return TM;
    }

    public String getDRP() {
        return DRP;
    }

    public String getTVAL() {
        return TVAL;
    }

    public String getVAL() {
        return VAL;
    }

    /**
     * An unset field prints as null inside the quotes, e.g. TM='null'.
     */
    @Override
    public String toString() {
        return "RainGraphData{" +
                "TM='" + TM + '\'' +
                ", DRP='" + DRP + '\'' +
                ", TVAL='" + TVAL + '\'' +
                ", VAL='" + VAL + '\'' +
                '}';
    }
}
