package com.ixbevo.xianmlog.data;

/**
 * status 200 is success; msg tells a failure.
 */
public class CommonResponse {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
