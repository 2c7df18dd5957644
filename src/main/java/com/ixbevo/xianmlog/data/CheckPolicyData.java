/*
 * Wraps two unread flags in two nested levels. A caller reaches a flag as
 * getData().getUserPolicy().isUserAgreementUnread(), and likewise for the privacy flag.
 */
package com.ixbevo.xianmlog.data;

/**
 * 用户协议、隐私政策的未读状态.
 */
public class CheckPolicyData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserPolicyBean userPolicy;

        public UserPolicyBean getUserPolicy() {
            return userPolicy;
        }

        public static class UserPolicyBean {
            private boolean userAgreementUnread;
            private boolean privacyPolicyUnread;

            public boolean isUserAgreementUnread() {
                return userAgreementUnread;
            }

            public boolean isPrivacyPolicyUnread() {
                return privacyPolicyUnread;
            }
        }
    }
}
