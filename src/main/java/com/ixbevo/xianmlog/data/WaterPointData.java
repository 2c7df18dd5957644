/*
 * Describes one water point with string fields read and written through plain getters and setters,
 * plus a selected flag that the other fields do not affect.
 */
package com.ixbevo.xianmlog.data;

public class WaterPointData {

    private String CID;
    private String CNAME;
    /**
     * Coordinates are kept as strings, so any caller needing numbers must parse them and handle
     * null or malformed text itself.
     */
    private String LON;
    private String LAT;
    private String ADDRESS;
    private String CTYPE;
    private String POINTTYPE;
    /**
     * DEPTH is also a string, not a number.
     */
    private String DEPTH;


    /**
     * Starts false on every new instance. It is the only field given an explicit initial value,
     * and isSelected and setSelected are its only accessors.
     */
    private boolean isSelected = false;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getCNAME() {
        return CNAME;
    }

    public void setCNAME(String CNAME) {
        this.CNAME = CNAME;
    }

    public String getLON() {
        return LON;
    }

    public void setLON(String LON) {
        this.LON = LON;
    }

    public String getLAT() {
        return LAT;
    }

    public void setLAT(String LAT) {
        this.LAT = LAT;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getCTYPE() {
        return CTYPE;
    }

    public void setCTYPE(String CTYPE) {
        this.CTYPE = CTYPE;
    }

    public String getPOINTTYPE() {
        return POINTTYPE;
    }

    public void setPOINTTYPE(String POINTTYPE) {
        this.POINTTYPE = POINTTYPE;
    }

    public String getDEPTH() {
        return DEPTH;
    }

    public void setDEPTH(String DEPTH) {
        this.DEPTH = DEPTH;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
