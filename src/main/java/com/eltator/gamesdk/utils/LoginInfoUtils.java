/*
 * Stores the account, password, login type and auto-login flag in the SDK preferences via SPUtils.
 * LoginPopupCallback and LoginPopupWindow read the account and password keys back, and
 * onSwitchAccount clears the isautologin flag.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

/**
 * Saves the last account for the auto-login popup.
 */
public class LoginInfoUtils {

    public static void addLoginInfoToSDCard(Context context, String account, String pwd, String loginType, boolean autoLogin) {
        SPUtils.put(context, "eltator_account", account);
        SPUtils.put(context, "eltator_password", pwd);
        SPUtils.put(context, "login_type", loginType);
        // Passed as a Boolean, so SPUtils stores it with putBoolean; the other three values are
        // stored as strings.
        SPUtils.put(context, "isautologin", autoLogin);
    }
}
