/*
 * Mutable holder for a current-conditions snapshot made of text fields, int readings and a list of
 * TipText, each with a plain getter and setter and no validation. Setters keep the given
 * references, including null and the wtxt list itself, and toString joins every field into one
 * line.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

//Current Weather Overview
public class TodayOverViewData {
    /**
     * Weather icon code
     */
    private String wcode;
    /**
     * Temperature
     */
    private int tmp;
    /**
     * Wind
     */
    private String wind;
    /**
     * Wind direction description
     */
    private String wdirDesc;
    /**
     * Humidity (%)
     */
    private int hum;

    /**
     * st, aqi and airp are ints like tmp and hum, so an absent reading becomes 0 and cannot be
     * told apart from a real 0.
     */
    private int st;

    /**
     * tip_st and txt_st follow the same tip_ and txt_ naming as the aqi fields; they are free text
     * with no length or format checked.
     */
    private String tip_st;

    private String txt_st;
    /**
     * Air Quality Index
     */
    private int aqi;
    /**
     * Air quality tips
     */
    private String tip_aqi;

    private int airp;

    private String tip_airp;
    /**
     * Air quality description
     */
    private String txt_aqi;

    /**
     * wen and wcn are separate strings with independent setters; nothing here keeps them
     * consistent with wcode.
     */
    private String wen;

    private String wcn;

    /**
     * Null when unset rather than an empty list; the setter stores the caller's list, so later
     * edits to it show through getWtxt().
     */
    private List<TipText> wtxt;
    /**
     * background
     */
    private String bg;

    /**
     * update time
     */
    private String upTime;

    private String warn;

    public String getWcode() {
        return wcode;
    }

    public void setWcode(String wcode) {
        this.wcode = wcode;
    }

    /**
     * Returns the raw int with no unit conversion; 0 also stands for unset.
     */
    public int getTmp() {
        return tmp;
    }

    public void setTmp(int tmp) {
        this.tmp = tmp;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWdirDesc() {
        return wdirDesc;
    }

    public void setWdirDesc(String wdirDesc) {
        this.wdirDesc = wdirDesc;
    }

    public int getHum() {
        return hum;
    }

    public void setHum(int hum) {
        this.hum = hum;
    }

    /**
     * Returns 0 when st was never set.
     */
    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public String getTip_st() {
        return tip_st;
    }

    public void setTip_st(String tip_st) {
        this.tip_st = tip_st;
    }

    public String getTxt_st() {
        return txt_st;
    }

    public void setTxt_st(String txt_st) {
        this.txt_st = txt_st;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getTip_aqi() {
        return tip_aqi;
    }

    public void setTip_aqi(String tip_aqi) {
        this.tip_aqi = tip_aqi;
    }

    public int getAirp() {
        return airp;
    }

    public void setAirp(int airp) {
        this.airp = airp;
    }

    public String getTip_airp() {
        return tip_airp;
    }

    public void setTip_airp(String tip_airp) {
        this.tip_airp = tip_airp;
    }

    public String getTxt_aqi() {
        return txt_aqi;
    }

    public void setTxt_aqi(String txt_aqi) {
        this.txt_aqi = txt_aqi;
    }

    public String getWen() {
        return wen;
    }

    public void setWen(String wen) {
        this.wen = wen;
    }

    public String getWcn() {
        return wcn;
    }

    public void setWcn(String wcn) {
        this.wcn = wcn;
    }

    public List<TipText> getWtxt() {
        return wtxt;
    }

    public void setWtxt(List<TipText> wtxt) {
        this.wtxt = wtxt;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getWarn() {
        return warn;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }

    /**
     * Output is labelled TodayOverView{...} rather than with the class name, so log searches
     * should use that label; null strings print as 'null' in quotes, and wtxt prints through the
     * list's own toString, e.g. wtxt=[...] or wtxt=null.
     */
    @Override
    public String toString() {
        return "TodayOverView{" +
                "wcode='" + wcode + '\'' +
                ", tmp=" + tmp +
                ", wind='" + wind + '\'' +
                ", wdirDesc='" + wdirDesc + '\'' +
                ", hum=" + hum +
                ", st=" + st +
                ", tip_st='" + tip_st + '\'' +
                ", txt_st='" + txt_st + '\'' +
                ", aqi=" + aqi +
                ", tip_aqi='" + tip_aqi + '\'' +
                ", airp=" + airp +
                ", tip_airp='" + tip_airp + '\'' +
                ", txt_aqi='" + txt_aqi + '\'' +
                ", wen='" + wen + '\'' +
                ", wcn='" + wcn + '\'' +
                ", wtxt=" + wtxt +
                ", bg='" + bg + '\'' +
                ", upTime='" + upTime + '\'' +
                ", warn='" + warn + '\'' +
                '}';
    }
}
