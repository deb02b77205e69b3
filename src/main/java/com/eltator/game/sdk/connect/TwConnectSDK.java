/*
 * Lazily created singleton that keeps the activity passed to TwAPI.initSDK, so code without an
 * activity of its own, such as TwAPI.showAgreementDialog, can reach it.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;

import com.eltator.gamesdk.utils.TWHttpUtils;

/**
 * Holds the activity that the SDK runs in, set by the SDK facade.
 */
public class TwConnectSDK {

    private static TwConnectSDK instance;

    private final AuthenticationBean authenticationBean = new AuthenticationBean();
    /**
     * Null until initSDK runs; getActivity and isUseXGameSDK depend on it being set.
     */
    private Activity activity;

    public static TwConnectSDK getInstance() {
        if (instance == null) {
            instance = new TwConnectSDK();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public AuthenticationBean getAuthenticationBean() {
        return authenticationBean;
    }

    public boolean isUseXGameSDK() {
        // Looks up ELTATOR_USE_XGAME through the stored activity, so call it only after initSDK.
        return TWHttpUtils.getBooleanFromMetaData(activity, "ELTATOR_USE_XGAME");
    }

    public static class AuthenticationBean {

        private int code;
        private int age;

        public void setCode(int code) {
            this.code = code;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
