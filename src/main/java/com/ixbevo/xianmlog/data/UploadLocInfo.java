package com.ixbevo.xianmlog.data;

/**
 * The push server's answer to a registration or a position upload.
 */
public class UploadLocInfo {
    private int status;
    private String msg;

    @Override
    public String toString() {
        return "UploadLocInfo{status=" + status + ", msg='" + msg + "'}";
    }
}
