/*
 * Holds one page of photos as a status, a msg and a list of DataBean entries. Each entry describes
 * a single photo: its relative image path, its address, when it was shot and uploaded, its width
 * and height, the equipment used, a text and the uploader's name. The class has no setters, so the
 * values are only read after the object is filled.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * One page of the published city-scene photos; status 200 is success.
 */
public class GetPhotoData {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A single photo of the page's list.
     */
    public static class DataBean {
        /**
         * The image's path under the server's xianService/.
         */
        private String scenepicture;
        private String address;
        /**
         * Epoch milliseconds.
         */
        private long shootingtime;
        /**
         * Kept as a long, the same type as shootingtime.
         */
        private long uploadtime;
        private int width;
        private int height;
        private String equipment;
        private String content;
        private String username;

        /**
         * The path is relative, so the server address and xianService/ must be put in front of it
         * before the image can be loaded.
         */
        public String getScenepicture() {
            return scenepicture;
        }

        public String getAddress() {
            return address;
        }

        public long getShootingtime() {
            return shootingtime;
        }

        public long getUploadtime() {
            return uploadtime;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getEquipment() {
            return equipment;
        }

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }
    }
}
