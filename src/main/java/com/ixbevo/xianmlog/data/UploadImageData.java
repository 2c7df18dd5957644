package com.ixbevo.xianmlog.data;

/**
 * An uploaded image: status 200 and its path under the server's xianService/.
 */
public class UploadImageData {
    private int status;
    private String imageurl;

    public int getStatus() {
        return status;
    }

    public String getImageurl() {
        return imageurl;
    }
}
