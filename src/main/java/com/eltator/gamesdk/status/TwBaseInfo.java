package com.eltator.gamesdk.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * The application context and the logged-in session, both set up by the SDK facade before any login.
 */
public class TwBaseInfo {

    public static Context gContext;
    public static SessionObj gSessionObj;

    public static class SessionObj {

        private int uid;
        private String uname;
        private String sessionid;
        private String fcm;
        private int age;

        public void setInfoBean(Context context, LoginInfoBean infoBean) {
            LoginInfoBean.Data data = infoBean.getData();
            uid = data.getUid();
            uname = data.getUname();
            sessionid = data.getSessionid();
            fcm = data.isFcm() ? "1" : "0";
            age = data.getAge();
            SPUtils.put(context, "sessionid", sessionid);
        }

        public int getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getFcm() {
            return fcm;
        }

        public int getAge() {
            return age;
        }
    }
}
