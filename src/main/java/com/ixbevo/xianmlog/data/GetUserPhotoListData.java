/*
 * Holds one page of the user's uploads, each entry with its review status. Unlike GetPhotoData, it
 * carries no top-level status or msg.
 */
package com.ixbevo.xianmlog.data;

import java.util.List;

/**
 * One page of the user's own uploads.
 */
public class GetUserPhotoListData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String scenepicture;
        /**
         * 0 waiting for review, 1 passed, 2 refused.
         */
        private int status;
        private long uploadtime;
        private String address;
        private String username;

        public String getScenepicture() {
            return scenepicture;
        }

        /**
         * Tells an upload's review stage, for example 1 when it has passed; see the values listed
         * on the field.
         */
        public int getStatus() {
            return status;
        }

        public long getUploadtime() {
            return uploadtime;
        }

        public String getAddress() {
            return address;
        }

        public String getUsername() {
            return username;
        }
    }
}
