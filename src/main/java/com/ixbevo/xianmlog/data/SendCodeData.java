package com.ixbevo.xianmlog.data;

/**
 * 发送短信验证码的结果; status 200 means the code was sent.
 */
public class SendCodeData {
    private int status;

    public int getStatus() {
        return status;
    }
}
