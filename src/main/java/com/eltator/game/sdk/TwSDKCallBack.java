/*
 * Game-facing results from TwAPI: init reports 1, pay reports 10 on server code 0 and 11
 * otherwise, logout reports 1, and exit reports only true.
 */
package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

public interface TwSDKCallBack {

    void onInitResult(int results);

    void onDeleteAccountResult(boolean success);

    void onLoginResult(TwUser user);

    void onPayResult(int results);

    void onLogoutResult(int results);

    void onExitResult(boolean checkinfo);

    void onExtension(ExtensionBean results);
}
