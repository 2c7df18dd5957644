/*
 * Gson fills version, and fills desc from the JSON key updateDescription. There are no setters, so
 * values arrive only through deserialization or reflection.
 */
package com.ixbevo.xianmlog.data;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 检查升级返回的数据的model
 *
 */
public class CheckUpdateResData {
    @SerializedName("version")
    private String version;
    @SerializedName("updateDescription")
    private String desc;


    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }
}
