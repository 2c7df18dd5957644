/*
 * Keeps the signed-in user's fields in the "user" preference file. login writes four keys, and
 * logout removes them plus "userCard". Being logged in depends only on a non-empty token, and
 * getters return "" when a key is absent. The agreement flag is not removed by logout, so it
 * survives across accounts.
 */
package com.ixbevo.xianmlog.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserUtil {
    public static final String NAME = "user";

    // 用户登录成功
    public static void login(String userid,String token, String mobile, String name){
        SharedPreferences.Editor edit = SharedPreferenceUtil.getSp(NAME).edit();
        edit.putString("userid",userid);
        edit.putString("token", token);
        edit.putString("mobile", mobile);
        edit.putString("name", name);
        // commit writes all four keys together, synchronously on the calling thread.
        edit.commit();
    }

    // 退出登录
    public static void logout(){
        SharedPreferences.Editor edit = SharedPreferenceUtil.getSp(NAME).edit();
        edit.remove("userid");
        edit.remove("token");
        edit.remove("mobile");
        edit.remove("name");
        edit.remove("userCard");
        edit.commit();
    }

    // 判断是否登录
    public static boolean isLogin(){
        // A missing token reads as "", so a fresh install counts as logged out.
        return !TextUtils.isEmpty(SharedPreferenceUtil.getSp(NAME).getString("token",""));
    }

    public static String getUserId(){
        return SharedPreferenceUtil.getSp(NAME).getString("userid", "");
    }

    public static String getToken(){
        return SharedPreferenceUtil.getSp(NAME).getString("token", "");
    }

    public static String getName(){
        return SharedPreferenceUtil.getSp(NAME).getString("name", "");
    }

    public static void updateRealName(String name){
        SharedPreferences.Editor edit = SharedPreferenceUtil.getSp(NAME).edit();
        // Stored under "realname", a separate key from the "name" returned by getName.
        edit.putString("realname", name);
        edit.commit();
    }

    public static String getMobile(){
        return SharedPreferenceUtil.getSp(NAME).getString("mobile", "");
    }

    public static void agreementAgree(){
        SharedPreferences.Editor edit = SharedPreferenceUtil.getSp(NAME).edit();
        edit.putBoolean("agreement", true);
        edit.commit();
    }

    public static boolean isAgreementAgree(){
        // Defaults to false until agreementAgree has been called.
        return SharedPreferenceUtil.getSp(NAME).getBoolean("agreement",false);
    }
}
