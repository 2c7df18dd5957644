package com.ixbevo.xianmlog.data;

/**
 * One weather warning: w4 its origin and type code (e.g. "gd03"), w6 its level, w5 and w7 the parts
 * of its title, w8 its time and w9 its text.
 */
public class WeatherWarn {
    private String w4;
    private String w5;
    private String w6;
    private String w7;
    private String w8;
    private String w9;

    public String getW4() {
        return w4;
    }

    public String getW5() {
        return w5;
    }

    public String getW6() {
        return w6;
    }

    public String getW7() {
        return w7;
    }

    public String getW8() {
        return w8;
    }

    public String getW9() {
        return w9;
    }
}
