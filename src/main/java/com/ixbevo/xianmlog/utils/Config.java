/*
 * Shared constants naming the database file and its point-of-interest table.
 */
package com.ixbevo.xianmlog.utils;

/**
 * 公共配置
 */

public class Config {
    public static final String DB_FILE_NAME = "mlog-xian.db";
    public static final String TB_NAME_POI_INFO = "poi_info";
}
