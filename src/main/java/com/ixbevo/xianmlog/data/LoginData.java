/*
 * Holds the login answer. A caller checks status first and then reads the user through
 * getData().getUser(), which gives the id, token, mobile and username. There are no setters, so
 * the object is read-only once it is built.
 */
package com.ixbevo.xianmlog.data;

/**
 * 登录结果: status 200 with the user, or another status with the server's msg.
 */
public class LoginData {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        /**
         * The signed-in user. The token is the value to keep for later requests that need the
         * login.
         */
        public static class UserBean {
            private long id;
            private String token;
            private String mobile;
            private String username;

            /**
             * The id is a long here, so callers must not narrow it to an int.
             */
            public long getId() {
                return id;
            }

            public String getToken() {
                return token;
            }

            public String getMobile() {
                return mobile;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
