/*
 * Sends the account, display name, uid, the agent and site IDs from AgentInfoHelper, and the
 * package name to HOST + "login_report" with encryption on. Failures are only logged and a success
 * response is ignored, so the caller's login never waits on or reacts to the report.
 */
package com.eltator.ui;

import android.app.Activity;

import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * Posts the login event to the SDK server. The password is not sent.
 */
public class LoginReporter {

    /**
     * The password parameter is accepted but never added to the request.
     */
    public static void report(Activity activity, String account, String password, String uname, String uid) {
        TwHttpUtils.getInstance().postV2().url(TwHttpUtils.HOST + "login_report").setEncrypt(true)
                .addParams("account", account).addParams("uname", uname).addParams("uid", uid)
                .addParams("agent_id", AgentInfoHelper.agentId).addParams("site_id", AgentInfoHelper.siteId)
                .addParams("package_name", activity.getPackageName()).build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    public void onError(int code, String message, String url, String body) {
                        LogUtil.e("login report failed: " + message);
                    }

                    @Override
                    public void onNext(BaseDataV2 data) {
                    }
                });
    }
}
