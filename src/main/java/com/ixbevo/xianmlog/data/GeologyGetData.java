/*
 * Models a reply made of message, a responseSts status code and an excuteResult list of
 * ExcuteResultBean records. It repeats the envelope of HttpResult with the list type fixed, but it
 * has no isSuccessful, so callers compare responseSts themselves; HttpResult treats 0 as success.
 * Each record holds every value as a String, so numeric values reach callers unparsed and must be
 * converted where they are used.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

public class GeologyGetData {

    private String message;
    /**
     * A primitive int, so a reply without this key leaves it at 0, which is the same value that
     * HttpResult.isSuccessful accepts as success.
     */
    private int responseSts;
    /**
     * Stays null until it is set or filled by a parser, and it may also be an empty list; check
     * for both before iterating.
     */
    private List<ExcuteResultBean> excuteResult;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResponseSts() {
        return responseSts;
    }

    public void setResponseSts(int responseSts) {
        this.responseSts = responseSts;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<ExcuteResultBean> getExcuteResult() {
        return excuteResult;
    }

    /**
     * Stores the given reference without copying, so later edits to the caller's list also show
     * here.
     */
    public void setExcuteResult(List<ExcuteResultBean> excuteResult) {
        this.excuteResult = excuteResult;
    }

    /**
     * One record. It has every field name HazardData has plus JBMC and riskgrade, but all of them
     * are Strings here. HazardData instead types LGTD and LTTD as double and THRPOPUL, THRHOUSE
     * and ZH as int. It is static, so it is created without an outer GeologyGetData instance.
     */
    public static class ExcuteResultBean {

        /**
         * HazardData has no field of this name, so a record moved into HazardData has nowhere to
         * keep this value.
         */
        private String JBMC;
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
         * Kept as a String, although HazardData holds it as a double. Double.parseDouble throws
         * NullPointerException for null and NumberFormatException for non-numeric text, so guard
         * the value before parsing.
         */
        private String LGTD;
        /**
         * Same as LGTD: a String here, a double in HazardData.
         */
        private String LTTD;
        /**
         * A String here but an int in HazardData; Integer.parseInt rejects a decimal such as
         * "12.0" with NumberFormatException.
         */
        private String THRPOPUL;
        private String THRPROP;
        /**
         * Also an int in HazardData, so the same parsing caveat as THRPOPUL applies.
         */
        private String THRHOUSE;
        private String NL;
        private String XB;
        private String YWBH;
        private String CG;
        private String K;
        private String H;
        private String GM;
        private String GMDJ;
        /**
         * ZH is the third field typed int in HazardData; parse it the same way as THRPOPUL.
         */
        private String ZH;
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
        /**
         * The only lower-case field. Under Gson's default naming the JSON key must be riskgrade in
         * the same case; a key such as RISKGRADE leaves this field null.
         */
        private String riskgrade;

        /**
         * Declared before the other accessors but otherwise a plain getter; it returns null until
         * a value is set.
         */
        public String getRiskgrade() {
            return riskgrade;
        }

        /**
         * Accepts any text, null included; no grade values are checked here.
         */
        public void setRiskgrade(String riskgrade) {
            this.riskgrade = riskgrade;
        }

        public String getJBMC() {
            return JBMC;
        }

        public void setJBMC(String JBMC) {
            this.JBMC = JBMC;
        }

        public String getADNM() {
            return ADNM;
        }

        public void setADNM(String ADNM) {
            this.ADNM = ADNM;
        }

        public String getDISID() {
            return DISID;
        }

        public void setDISID(String DISID) {
            this.DISID = DISID;
        }

        public String getDISNM() {
            return DISNM;
        }

        public void setDISNM(String DISNM) {
            this.DISNM = DISNM;
        }

        public String getADCD() {
            return ADCD;
        }

        public void setADCD(String ADCD) {
            this.ADCD = ADCD;
        }

        public String getPEOPLENM() {
            return PEOPLENM;
        }

        public void setPEOPLENM(String PEOPLENM) {
            this.PEOPLENM = PEOPLENM;
        }

        public String getPEOPLEPHONE() {
            return PEOPLEPHONE;
        }

        public void setPEOPLEPHONE(String PEOPLEPHONE) {
            this.PEOPLEPHONE = PEOPLEPHONE;
        }

        public String getDISTYPE() {
            return DISTYPE;
        }

        public void setDISTYPE(String DISTYPE) {
            this.DISTYPE = DISTYPE;
        }

        public String getDISTM() {
            return DISTM;
        }

        public void setDISTM(String DISTM) {
            this.DISTM = DISTM;
        }

        public String getLOCATION() {
            return LOCATION;
        }

        public void setLOCATION(String LOCATION) {
            this.LOCATION = LOCATION;
        }

        /**
         * Returns the text unparsed; see the LGTD field for the pitfalls of parsing it.
         */
        public String getLGTD() {
            return LGTD;
        }

        public void setLGTD(String LGTD) {
            this.LGTD = LGTD;
        }

        public String getLTTD() {
            return LTTD;
        }

        public void setLTTD(String LTTD) {
            this.LTTD = LTTD;
        }

        public String getTHRPOPUL() {
            return THRPOPUL;
        }

        /**
         * Takes text, so a number from HazardData.getTHRPOPUL must first be turned into a String;
         * for example, String.valueOf(12) gives "12".
         */
        public void setTHRPOPUL(String THRPOPUL) {
            this.THRPOPUL = THRPOPUL;
        }

        public String getTHRPROP() {
            return THRPROP;
        }

        public void setTHRPROP(String THRPROP) {
            this.THRPROP = THRPROP;
        }

        public String getTHRHOUSE() {
            return THRHOUSE;
        }

        public void setTHRHOUSE(String THRHOUSE) {
            this.THRHOUSE = THRHOUSE;
        }

        public String getNL() {
            return NL;
        }

        public void setNL(String NL) {
            this.NL = NL;
        }

        public String getXB() {
            return XB;
        }

        public void setXB(String XB) {
            this.XB = XB;
        }

        public String getYWBH() {
            return YWBH;
        }

        public void setYWBH(String YWBH) {
            this.YWBH = YWBH;
        }

        public String getCG() {
            return CG;
        }

        public void setCG(String CG) {
            this.CG = CG;
        }

        public String getK() {
            return K;
        }

        public void setK(String K) {
            this.K = K;
        }

        public String getH() {
            return H;
        }

        public void setH(String H) {
            this.H = H;
        }

        public String getGM() {
            return GM;
        }

        public void setGM(String GM) {
            this.GM = GM;
        }

        public String getGMDJ() {
            return GMDJ;
        }

        public void setGMDJ(String GMDJ) {
            this.GMDJ = GMDJ;
        }

        public String getZH() {
            return ZH;
        }

        public void setZH(String ZH) {
            this.ZH = ZH;
        }

        public String getXX() {
            return XX;
        }

        public void setXX(String XX) {
            this.XX = XX;
        }

        public String getDW() {
            return DW;
        }

        public void setDW(String DW) {
            this.DW = DW;
        }

        public String getGD() {
            return GD;
        }

        public void setGD(String GD) {
            this.GD = GD;
        }

        public String getSD() {
            return SD;
        }

        public void setSD(String SD) {
            this.SD = SD;
        }

        public String getGSL() {
            return GSL;
        }

        public void setGSL(String GSL) {
            this.GSL = GSL;
        }

        public String getTL() {
            return TL;
        }

        public void setTL(String TL) {
            this.TL = TL;
        }

        public String getQT() {
            return QT;
        }

        public void setQT(String QT) {
            this.QT = QT;
        }

        public String getMQWDZT() {
            return MQWDZT;
        }

        public void setMQWDZT(String MQWDZT) {
            this.MQWDZT = MQWDZT;
        }

        public String getJHFZQS() {
            return JHFZQS;
        }

        public void setJHFZQS(String JHFZQS) {
            this.JHFZQS = JHFZQS;
        }

        public String getFZJY() {
            return FZJY;
        }

        public void setFZJY(String FZJY) {
            this.FZJY = FZJY;
        }

        public String getJCFF() {
            return JCFF;
        }

        public void setJCFF(String JCFF) {
            this.JCFF = JCFF;
        }

        public String getYJXH() {
            return YJXH;
        }

        public void setYJXH(String YJXH) {
            this.YJXH = YJXH;
        }

        public String getCJZRR() {
            return CJZRR;
        }

        public void setCJZRR(String CJZRR) {
            this.CJZRR = CJZRR;
        }

        public String getCJSJ() {
            return CJSJ;
        }

        public void setCJSJ(String CJSJ) {
            this.CJSJ = CJSJ;
        }

        public String getZJZRR() {
            return ZJZRR;
        }

        public void setZJZRR(String ZJZRR) {
            this.ZJZRR = ZJZRR;
        }

        public String getZJSJ() {
            return ZJSJ;
        }

        public void setZJSJ(String ZJSJ) {
            this.ZJSJ = ZJSJ;
        }

        public String getXJZRR() {
            return XJZRR;
        }

        public void setXJZRR(String XJZRR) {
            this.XJZRR = XJZRR;
        }

        public String getXJSJ() {
            return XJSJ;
        }

        /**
         * Last accessor pair. XJSJ is also a String in HazardData, so its value can be passed
         * across unchanged.
         */
        public void setXJSJ(String XJSJ) {
            this.XJSJ = XJSJ;
        }
    }
}
