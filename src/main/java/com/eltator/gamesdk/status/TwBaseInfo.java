/*
 * Holds process-wide static state: the application context and the current SessionObj. SessionObj
 * wraps a LoginInfoBean.Data. setInfoBean swaps in the server's Data and also writes its session
 * id to preferences under "sessionid". The getters read straight through to whichever Data is held
 * at the time.
 */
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

        /**
         * Starts as an empty Data, so before any login the getters return 0, false-based "0" or
         * null; LoginSessionManager.clear resets to this state.
         */
        private LoginInfoBean.Data data = new LoginInfoBean.Data();

        public void setInfoBean(Context context, LoginInfoBean infoBean) {
            // Replaces the whole Data object rather than copying fields, so every getter reflects
            // the new response at once.
            data = infoBean.getData();
            SPUtils.put(context, "sessionid", data.getSessionid());
        }

        public int getUid() {
            return data.getUid();
        }

        public String getUname() {
            return data.getUname();
        }

        public String getSessionid() {
            return data.getSessionid();
        }

        /**
         * Turns the boolean into the text "1" or "0"; for example, fcm true gives "1".
         */
        public String getFcm() {
            return data.isFcm() ? "1" : "0";
        }

        public int getAge() {
            return data.getAge();
        }
    }
}
