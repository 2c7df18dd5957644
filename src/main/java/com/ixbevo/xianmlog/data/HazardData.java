/*
 * Holds one record with the same field names as GeologyGetData.ExcuteResultBean, minus JBMC and
 * riskgrade, but with typed values. LGTD and LTTD are double, THRPOPUL, THRHOUSE and ZH are int,
 * and the rest are String. Each field has a plain getter and a setter that stores its argument
 * unchecked, so the object can be filled field by field in any order.
 */
package com.ixbevo.xianmlog.data;

public class HazardData {
    /**
     * String fields start null and stay null until they are set, and the getters return them
     * unchanged.
     */
    private String ADNM;

    private String DISID;

    private String DISNM;

    private String ADCD;

    private String PEOPLENM;

    private String PEOPLEPHONE;

    private String DISTYPE;

    private String DISTM;

    private String LOCATION;

    /**
     * A primitive double, so an unset value reads as 0.0 and cannot be told apart from a real 0.0.
     * When read by Gson, a JSON null also leaves it at 0.0.
     */
    private double LGTD;

    /**
     * Same default rule as LGTD: it is 0.0 when unset.
     */
    private double LTTD;

    /**
     * An int that defaults to 0. When read by Gson, a JSON value with a fraction such as 12.5
     * throws a JsonSyntaxException rather than being truncated.
     */
    private int THRPOPUL;

    /**
     * THRPROP sits between two int fields but is a String, so it takes text as given.
     */
    private String THRPROP;

    /**
     * Same int rules as THRPOPUL.
     */
    private int THRHOUSE;

    private String NL;

    private String XB;

    private String YWBH;

    private String CG;

    private String K;

    private String H;

    private String GM;

    private String GMDJ;

    /**
     * The third int field. The same rules as THRPOPUL apply, and GeologyGetData.ExcuteResultBean
     * holds it as a String.
     */
    private int ZH;

    private String XX;

    private String DW;

    private String GD;

    private String SD;

    private String GSL;

    private String TL;

    private String QT;

    private String MQWDZT;

    private String JHFZQS;

    private String FZJY;

    private String JCFF;

    private String YJXH;

    private String CJZRR;

    private String CJSJ;

    private String ZJZRR;

    private String ZJSJ;

    private String XJZRR;

    private String XJSJ;

    public String getADNM() {
        return ADNM;
    }

    /**
     * Setters here name their parameter value rather than after the field, but each still assigns
     * straight to the field of the same name.
     */
    public void setADNM(String value) {
        this.ADNM = value;
    }

    public String getDISID() {
        return DISID;
    }

    public void setDISID(String value) {
        this.DISID = value;
    }

    public String getDISNM() {
        return DISNM;
    }

    public void setDISNM(String value) {
        this.DISNM = value;
    }

    public String getADCD() {
        return ADCD;
    }

    public void setADCD(String value) {
        this.ADCD = value;
    }

    public String getPEOPLENM() {
        return PEOPLENM;
    }

    public void setPEOPLENM(String value) {
        this.PEOPLENM = value;
    }

    public String getPEOPLEPHONE() {
        return PEOPLEPHONE;
    }

    public void setPEOPLEPHONE(String value) {
        this.PEOPLEPHONE = value;
    }

    public String getDISTYPE() {
        return DISTYPE;
    }

    public void setDISTYPE(String value) {
        this.DISTYPE = value;
    }

    public String getDISTM() {
        return DISTM;
    }

    public void setDISTM(String value) {
        this.DISTM = value;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String value) {
        this.LOCATION = value;
    }

    /**
     * Returns the stored double; with the field default, a record never given LGTD yields 0.0
     * here.
     */
    public double getLGTD() {
        return LGTD;
    }

    /**
     * Any double is stored, including NaN or an infinity; no range check happens.
     */
    public void setLGTD(double value) {
        this.LGTD = value;
    }

    public double getLTTD() {
        return LTTD;
    }

    /**
     * Same as setLGTD: there is no range check.
     */
    public void setLTTD(double value) {
        this.LTTD = value;
    }

    /**
     * Returns 0 for a record whose THRPOPUL was never set.
     */
    public int getTHRPOPUL() {
        return THRPOPUL;
    }

    /**
     * Stores the value as given; negative values are not rejected.
     */
    public void setTHRPOPUL(int value) {
        this.THRPOPUL = value;
    }

    public String getTHRPROP() {
        return THRPROP;
    }

    public void setTHRPROP(String value) {
        this.THRPROP = value;
    }

    public int getTHRHOUSE() {
        return THRHOUSE;
    }

    /**
     * Stores any int, and 0 reads back the same as an unset field.
     */
    public void setTHRHOUSE(int value) {
        this.THRHOUSE = value;
    }

    public String getNL() {
        return NL;
    }

    public void setNL(String value) {
        this.NL = value;
    }

    public String getXB() {
        return XB;
    }

    public void setXB(String value) {
        this.XB = value;
    }

    public String getYWBH() {
        return YWBH;
    }

    public void setYWBH(String value) {
        this.YWBH = value;
    }

    public String getCG() {
        return CG;
    }

    public void setCG(String value) {
        this.CG = value;
    }

    public String getK() {
        return K;
    }

    public void setK(String value) {
        this.K = value;
    }

    public String getH() {
        return H;
    }

    public void setH(String value) {
        this.H = value;
    }

    public String getGM() {
        return GM;
    }

    public void setGM(String value) {
        this.GM = value;
    }

    public String getGMDJ() {
        return GMDJ;
    }

    public void setGMDJ(String value) {
        this.GMDJ = value;
    }

    /**
     * Returns 0 when ZH was never set.
     */
    public int getZH() {
        return ZH;
    }

    /**
     * ZH accepts any int. Converting the String from ExcuteResultBean.getZH needs
     * Integer.parseInt, which throws NumberFormatException on non-integer text.
     */
    public void setZH(int value) {
        this.ZH = value;
    }

    public String getXX() {
        return XX;
    }

    public void setXX(String value) {
        this.XX = value;
    }

    public String getDW() {
        return DW;
    }

    public void setDW(String value) {
        this.DW = value;
    }

    public String getGD() {
        return GD;
    }

    public void setGD(String value) {
        this.GD = value;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String value) {
        this.SD = value;
    }

    public String getGSL() {
        return GSL;
    }

    public void setGSL(String value) {
        this.GSL = value;
    }

    public String getTL() {
        return TL;
    }

    public void setTL(String value) {
        this.TL = value;
    }

    public String getQT() {
        return QT;
    }

    public void setQT(String value) {
        this.QT = value;
    }

    public String getMQWDZT() {
        return MQWDZT;
    }

    public void setMQWDZT(String value) {
        this.MQWDZT = value;
    }

    public String getJHFZQS() {
        return JHFZQS;
    }

    public void setJHFZQS(String value) {
        this.JHFZQS = value;
    }

    public String getFZJY() {
        return FZJY;
    }

    public void setFZJY(String value) {
        this.FZJY = value;
    }

    public String getJCFF() {
        return JCFF;
    }

    public void setJCFF(String value) {
        this.JCFF = value;
    }

    public String getYJXH() {
        return YJXH;
    }

    public void setYJXH(String value) {
        this.YJXH = value;
    }

    public String getCJZRR() {
        return CJZRR;
    }

    public void setCJZRR(String value) {
        this.CJZRR = value;
    }

    public String getCJSJ() {
        return CJSJ;
    }

    public void setCJSJ(String value) {
        this.CJSJ = value;
    }

    public String getZJZRR() {
        return ZJZRR;
    }

    public void setZJZRR(String value) {
        this.ZJZRR = value;
    }

    public String getZJSJ() {
        return ZJSJ;
    }

    public void setZJSJ(String value) {
        this.ZJSJ = value;
    }

    public String getXJZRR() {
        return XJZRR;
    }

    public void setXJZRR(String value) {
        this.XJZRR = value;
    }

    public String getXJSJ() {
        return XJSJ;
    }

    /**
     * Last setter; like the rest, it stores null as readily as text.
     */
    public void setXJSJ(String value) {
        this.XJSJ = value;
    }


}
