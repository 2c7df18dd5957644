package com.ixbevo.xianmlog.data;

/**
 * 图片验证码: the image's url and the server session it belongs to.
 */
public class ImgCodeResData {
    private String url;
    private String sessionid;

    public String getUrl() {
        return url;
    }

    public String getSessionid() {
        return sessionid;
    }
}
