/*
 * Carries one APK name string, which is stored and returned through a plain getter and setter.
 */
package com.ixbevo.xianmlog.data;

public class ApkUpdateData {
    private String apkName;

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }
}
