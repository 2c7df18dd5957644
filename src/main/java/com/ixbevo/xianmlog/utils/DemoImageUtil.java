/*
 * Holds eight remote image URLs in a public static array; the array is not final, so any caller
 * can reassign its elements.
 */
package com.ixbevo.xianmlog.utils;

/**
 * demo图片工具
 */

public class DemoImageUtil {
    public static String[] demoImages = new String[]{
            "http://img1.imgtn.bdimg.com/it/u=623294265,3529636870&fm=27&gp=0.jpg",
            "http://img1.imgtn.bdimg.com/it/u=2954275189,4191722338&fm=27&gp=0.jpg",
            "https://dimg04.c-ctrip.com/images/300l0s000000hsk15FB34.jpg",
            "https://dimg04.c-ctrip.com/images/300i0s000000i769i3C58.jpg",
            "https://dimg04.c-ctrip.com/images/300i0s000000i73xdFDAF.jpg",
            "https://dimg04.c-ctrip.com/images/30040s000000hp04j810D.jpg",
            "https://dimg04.c-ctrip.com/images/300c0k000000bnybjDE53.jpg",
            "https://dimg04.c-ctrip.com/images/300n0s000000i8bwmC665.jpg"
    };
}
