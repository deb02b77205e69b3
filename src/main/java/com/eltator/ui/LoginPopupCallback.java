/*
 * Binds a LoginController, an activity and extra info so the popup's two outcomes can act.
 * Auto-login replays the saved account and password from preferences, and switching account clears
 * the auto-login flag before opening the normal login.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class LoginPopupCallback {

    private final LoginController controller;
    private final Activity activity;
    private final String extraInfo;

    public LoginPopupCallback(LoginController controller, Activity activity, String extraInfo) {
        this.controller = controller;
        this.activity = activity;
        this.extraInfo = extraInfo;
    }

    public void onAutoLogin() {
        controller.loginByAccount2(activity, TwUtils.getStringKeyForValue(activity, "eltator_account"),
                TwUtils.getStringKeyForValue(activity, "eltator_password"), true, extraInfo);
    }

    public void onSwitchAccount() {
        // Clears isautologin before controller.login runs, so that call already sees false.
        SPUtils.put(activity, "isautologin", false);
        controller.login(activity, extraInfo);
    }
}
