/*
 * Callback contract for login requests; AccessRepository calls exactly one of the two methods per
 * request.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.net.model.LoginInfoBean;

public interface Contract {

    interface LoginCallback {

        void onLoginSuccess(LoginInfoBean loginInfoBean);

        void onLoginFail(int stateCode, String message, String loginName, String uname);
    }
}
