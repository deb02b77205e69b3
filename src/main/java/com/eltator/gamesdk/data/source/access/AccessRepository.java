/*
 * Lazily created singleton that sends account logins to the server and reports through
 * Contract.LoginCallback on the main thread.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginInfoBean;

public class AccessRepository {

    private static AccessRepository instance;

    public static AccessRepository provide() {
        if (instance == null) {
            instance = new AccessRepository();
        }
        return instance;
    }

    public void loginByAccount(final String account, String password, final Contract.LoginCallback callback) {
        TwHttpUtils.getInstance().postV2().url(TwHttpUtils.HOST + "login").setEncrypt(true)
                .addParams("account", account).addParams("password", password).build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    public void onError(int code, String message, String url, String body) {
                        // HTTP and network failures arrive here with the status or -1; uname is
                        // passed empty on both failure paths.
                        callback.onLoginFail(code, message, account, "");
                    }

                    @Override
                    public void onNext(LoginInfoBean bean) {
                        // A parsed reply with a non-zero code is also a failure, reported with the
                        // server's own code and message, so the callback sees one failure shape
                        // either way.
                        if (bean.getCode() == 0) {
                            callback.onLoginSuccess(bean);
                        } else {
                            callback.onLoginFail(bean.getCode(), bean.getMsg(), account, "");
                        }
                    }
                });
    }
}
