/*
 * Holds one day of a week overview as a mutable bean with getters, setters and a toString over all
 * 15 fields. It keeps a whole-day code and text beside separate am and pm pairs, each set
 * independently. tmax and tmin are stored as floats, but their setters take ints.
 */
package com.ixbevo.xianmlog.data;

public class WeekOverViewData {
    private String time;
    private String wcode;
    private String w;
    /**
     * The am and pm fields are independent of wcode and w, and setting one never fills the others.
     */
    private String wcode_am;
    private String wcode_pm;
    private String w_am;
    private String w_pm;
    private int aqi;
    private String tip_aqi;
    /**
     * wdir and ws are doubles here, whereas W_24h stores them as floats.
     */
    private double wdir;
    private double ws;
    private String wdirdesc;
    private String wclass;
    /**
     * Float storage fed by int setters means only whole values can be set: setTmax(25) stores
     * 25.0, and getTmax returns 25.0.
     */
    private float tmax;
    private float tmin;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWcode() {
        return wcode;
    }

    public void setWcode(String wcode) {
        this.wcode = wcode;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getWcode_am() {
        return wcode_am;
    }

    public void setWcode_am(String wcode_am) {
        this.wcode_am = wcode_am;
    }

    public String getWcode_pm() {
        return wcode_pm;
    }

    public void setWcode_pm(String wcode_pm) {
        this.wcode_pm = wcode_pm;
    }

    public String getW_am() {
        return w_am;
    }

    public void setW_am(String w_am) {
        this.w_am = w_am;
    }

    public String getW_pm() {
        return w_pm;
    }

    public void setW_pm(String w_pm) {
        this.w_pm = w_pm;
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

    public double getWdir() {
        return wdir;
    }

    public void setWdir(double wdir) {
        this.wdir = wdir;
    }

    public double getWs() {
        return ws;
    }

    public void setWs(double ws) {
        this.ws = ws;
    }

    public String getWdirdesc() {
        return wdirdesc;
    }

    public void setWdirdesc(String wdirdesc) {
        this.wdirdesc = wdirdesc;
    }

    public String getWclass() {
        return wclass;
    }

    public void setWclass(String wclass) {
        this.wclass = wclass;
    }

    public float getTmax() {
        return tmax;
    }

    /**
     * The int argument widens to float on assignment. Passing a fractional value needs a cast at
     * the call site, which drops the fraction, so (int) 25.7 becomes 25.
     */
    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public float getTmin() {
        return tmin;
    }

    public void setTmin(int tmin) {
        this.tmin = tmin;
    }

    /**
     * Prints all 15 fields in declaration order, with strings quoted and numbers bare. tmax and
     * tmin always show a decimal, as in tmax=25.0, and unset strings show as 'null'.
     */
    @Override
    public String toString() {
        return "WeekOverViewData{" +
                "time='" + time + '\'' +
                ", wcode='" + wcode + '\'' +
                ", w='" + w + '\'' +
                ", wcode_am='" + wcode_am + '\'' +
                ", wcode_pm='" + wcode_pm + '\'' +
                ", w_am='" + w_am + '\'' +
                ", w_pm='" + w_pm + '\'' +
                ", aqi=" + aqi +
                ", tip_aqi='" + tip_aqi + '\'' +
                ", wdir=" + wdir +
                ", ws=" + ws +
                ", wdirdesc='" + wdirdesc + '\'' +
                ", wclass='" + wclass + '\'' +
                ", tmax=" + tmax +
                ", tmin=" + tmin +
                '}';
    }
}
