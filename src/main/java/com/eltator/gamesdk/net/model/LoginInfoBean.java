/*
 * Login response: the BaseDataV2 code and message plus a Data block with the account's uid, name,
 * session id, fcm flag, age and the two cancel-reset fields. TwBaseInfo.SessionObj keeps this Data
 * as the current session and saves its session id to preferences.
 */
package com.eltator.gamesdk.net.model;

public class LoginInfoBean extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int uid;
        private String uname;
        private String sessionid;
        private boolean fcm;
        private int age;
        private int cancel_reset_login;
        private String cancel_reset_msg;

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getSessionid() {
            return sessionid;
        }

        public boolean isFcm() {
            return fcm;
        }

        public int getAge() {
            return age;
        }

        /**
         * Exposes the snake_case field cancel_reset_login under a camelCase getter; the value is
         * an int, not a boolean.
         */
        public int getCancelResetLogin() {
            return cancel_reset_login;
        }

        public String getCancelResetMsg() {
            return cancel_reset_msg;
        }
    }
}
