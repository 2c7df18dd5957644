/*
 * Holds one hourly weather entry as a mutable bean: every field is private with a matching getter
 * and setter, and toString prints them all. No constructor is declared, so the implicit
 * no-argument one leaves strings null and numbers zero until setters run. Nothing validates or
 * links fields, and each setter just stores its argument.
 */
package com.ixbevo.xianmlog.data;

public class W_24h {
    private String time;
    private String wcode;
    /**
     * Stored as a primitive int, so an entry whose value was never set reads 0 and cannot be told
     * apart from a real zero.
     */
    private int aqi;
    /**
     * Most tip strings here and below have a companion field ending in _code that is set and read
     * separately, and nothing keeps a pair in step.
     */
    private String tip_aqi;
    private String tip_aqi_code;
    /**
     * ws and wdir are floats while the nearby counts are ints, so only these two keep fractional
     * values.
     */
    private float ws;
    private String wclass;
    private float wdir;
    private String wdirdesc;
    private String tip_wind;
    private String tip_wind_code;
    /**
     * st and tmp are separate int fields and setting one never changes the other. Only st has tip
     * fields (tip_st, tip_st_code); tmp has none.
     */
    private int st;
    private int tmp;
    private String tip_st;
    private String tip_st_code;
    private int hum;
    private String tip_hum;
    private String tip_hum_code;
    /**
     * Like the other primitives, airp defaults to 0 when never set.
     */
    private int airp;
    /**
     * Unlike the other tip fields, tip_airp has no _code companion.
     */
    private String tip_airp;
    private String wen;
    private String wcn;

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

    public String getTip_aqi_code() {
        return tip_aqi_code;
    }

    public void setTip_aqi_code(String tip_aqi_code) {
        this.tip_aqi_code = tip_aqi_code;
    }

    public float getWs() {
        return ws;
    }

    public void setWs(float ws) {
        this.ws = ws;
    }

    public String getWclass() {
        return wclass;
    }

    public void setWclass(String wclass) {
        this.wclass = wclass;
    }

    public float getWdir() {
        return wdir;
    }

    public void setWdir(float wdir) {
        this.wdir = wdir;
    }

    public String getWdirdesc() {
        return wdirdesc;
    }

    public void setWdirdesc(String wdirdesc) {
        this.wdirdesc = wdirdesc;
    }

    public String getTip_wind() {
        return tip_wind;
    }

    public void setTip_wind(String tip_wind) {
        this.tip_wind = tip_wind;
    }

    public String getTip_wind_code() {
        return tip_wind_code;
    }

    public void setTip_wind_code(String tip_wind_code) {
        this.tip_wind_code = tip_wind_code;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public int getTmp() {
        return tmp;
    }

    public void setTmp(int tmp) {
        this.tmp = tmp;
    }

    public String getTip_st() {
        return tip_st;
    }

    public void setTip_st(String tip_st) {
        this.tip_st = tip_st;
    }

    public String getTip_st_code() {
        return tip_st_code;
    }

    public void setTip_st_code(String tip_st_code) {
        this.tip_st_code = tip_st_code;
    }

    public int getHum() {
        return hum;
    }

    public void setHum(int hum) {
        this.hum = hum;
    }

    public String getTip_hum() {
        return tip_hum;
    }

    public void setTip_hum(String tip_hum) {
        this.tip_hum = tip_hum;
    }

    public String getTip_hum_code() {
        return tip_hum_code;
    }

    public void setTip_hum_code(String tip_hum_code) {
        this.tip_hum_code = tip_hum_code;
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

    /**
     * Lists all 22 fields in declaration order as name=value pairs, with string fields wrapped in
     * single quotes and numbers left bare. A null string prints as the text null inside quotes, so
     * an unset entry begins W_24h{time='null', wcode='null', aqi=0, and a float such as ws prints
     * as 0.0.
     */
    @Override
    public String toString() {
        return "W_24h{" +
                "time='" + time + '\'' +
                ", wcode='" + wcode + '\'' +
                ", aqi=" + aqi +
                ", tip_aqi='" + tip_aqi + '\'' +
                ", tip_aqi_code='" + tip_aqi_code + '\'' +
                ", ws=" + ws +
                ", wclass='" + wclass + '\'' +
                ", wdir=" + wdir +
                ", wdirdesc='" + wdirdesc + '\'' +
                ", tip_wind='" + tip_wind + '\'' +
                ", tip_wind_code='" + tip_wind_code + '\'' +
                ", st=" + st +
                ", tmp=" + tmp +
                ", tip_st='" + tip_st + '\'' +
                ", tip_st_code='" + tip_st_code + '\'' +
                ", hum=" + hum +
                ", tip_hum='" + tip_hum + '\'' +
                ", tip_hum_code='" + tip_hum_code + '\'' +
                ", airp=" + airp +
                ", tip_airp='" + tip_airp + '\'' +
                ", wen='" + wen + '\'' +
                ", wcn='" + wcn + '\'' +
                '}';
    }
}
