/*
 * Facade the game drives. initSDK stores the callback and the activity and sets up ads and the
 * login listener. Later calls either show a dialog or post to the server through one helper that
 * adds the session id, and server results reach the stored callback on the main thread. The
 * callback is used unchecked, so initSDK must come before exit, logout, pay or deleteAccount.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.adv.TwAdvApi;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.PostFormV2Builder;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.LoginController;
import com.eltator.ui.LoginSessionManager;

import java.util.function.IntConsumer;

/**
 * The SDK facade that the game calls. Results reach the game through the TwSDKCallBack given to initSDK.
 */
public class TwAPI {

    private static TwAPI instance;

    private TwSDKCallBack callBack;
    /**
     * Defaults to 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so setScreenOrientation
     * must come before initSDK to take effect.
     */
    private int screenOrientation;

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    public void initSDK(Activity activity, Bundle savedInstanceState, final TwSDKCallBack callBack) {
        this.callBack = callBack;
        activity.setRequestedOrientation(screenOrientation);
        TwConnectSDK.getInstance().setActivity(activity);
        TwBaseInfo.gContext = activity.getApplicationContext();
        LoginSessionManager.getInstance().clear();
        TwAdvApi.getInstance().init(activity.getApplication());
        // The plugin's params and extraInfo are ignored; the user is built from the uid and
        // session id in TwBaseInfo.gSessionObj at the moment the login succeeds.
        SDKPlugin.getInstance().setPluginResultListener((params, extraInfo) -> callBack.onLoginResult(
                new TwUser(TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gSessionObj.getSessionid())));
        callBack.onInitResult(1);
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value, applied by initSDK. */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /** Shows the agreement until it has been accepted once. Declining closes the game. */
    public void showAgreement(final Activity activity, final TwSDKAgreementCallBack agreementCallBack) {
        // The stored flag is read back as an Object and cast, with false as the default, so a
        // first run always shows the dialog.
        if ((Boolean) SPUtils.get(activity, "agreement_accepted", false)) {
            agreementCallBack.onAccept();
            return;
        }
        // The left button declines and finishes the activity. The right button stores the flag and
        // then calls onAccept, so acceptance is saved before the game continues.
        showDialog(activity, "agreementDialog", agreement(activity), "不同意", activity::finish, "同意", () -> {
            SPUtils.put(activity, "agreement_accepted", true);
            agreementCallBack.onAccept();
        });
    }

    public void showAgreementDialog() {
        Activity activity = TwConnectSDK.getInstance().getActivity();
        // Only the left button shows, because a null right text makes showDialog hide the other
        // one, and pressing it only dismisses. Needs initSDK to have stored the activity.
        showDialog(activity, "agreementDialog", agreement(activity), "知道了", null, null, null);
    }

    public void exit(Activity activity) {
        // Cancel only dismisses; onExitResult is never called with false.
        showDialog(activity, "exitDialog", "确定要退出游戏吗？", "取消", null, "退出", () -> callBack.onExitResult(true));
    }

    public void login(Activity activity) {
        LoginController.getInstance().login(activity, "");
    }

    public void logout(Activity activity) {
        // Purely local: there is no server call, and the result is always 1.
        clearSession(activity);
        callBack.onLogoutResult(1);
    }

    public void payV2(Activity activity, TWPayParams params) {
        // Server code 0 gives onPayResult(10); a server code of 3, an HTTP 500 or an exception's
        // -1 all give 11.
        post("pay", params, code -> callBack.onPayResult(code == 0 ? 10 : 11));
    }

    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        post("role_report", extraData, code -> LogUtil.i("role report: " + code));
    }

    public void deleteAccount(final Activity activity) {
        // No bean is passed, so the form carries only the session id. The local session is cleared
        // only when the server returns 0, and the game hears true only in that case.
        post("delete_account", null, code -> {
            if (code == 0) {
                clearSession(activity);
            }
            callBack.onDeleteAccountResult(code == 0);
        });
    }

    public void onDestroy() {
        TwAdvApi.getInstance().onDestroy();
    }

    /**
     * Lifecycle forwards from the game's activity; these do nothing here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    private static String agreement(Activity activity) {
        return activity.getString(TwUtils.addRInfo(activity, "string", "eltator_agreement"));
    }

    private void clearSession(Activity activity) {
        LoginSessionManager.getInstance().clear();
        SPUtils.put(activity, "isautologin", false);
    }

    /** Posts the bean's fields with the session; the result is the server's code, or non-zero on failure. */
    private void post(String endpoint, Object bean, final IntConsumer result) {
        // The session id is read when the request is built, so a call made before any login sends
        // whatever session gSessionObj holds at that moment.
        PostFormV2Builder builder = TwHttpUtils.getInstance().postV2().url(TwHttpUtils.HOST + endpoint).setEncrypt(true)
                .addParams("sessionid", TwBaseInfo.gSessionObj.getSessionid());
        if (bean != null) {
            builder.addBean(bean);
        }
        builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            public void onError(int code, String message, String url, String body) {
                // Transport failures take this path, with the HTTP status or -1 in place of a
                // server code, so callers above treat any non-zero value as failure.
                result.accept(code);
            }

            @Override
            public void onNext(BaseDataV2 data) {
                result.accept(data.getCode());
            }
        });
    }

    private static void showDialog(Activity activity, String tag, String content, String left, final Runnable onLeft,
                                   String right, final Runnable onRight) {
        final TwCommomDialog dialog = new TwCommomDialog();
        dialog.setDisplayType(1);
        dialog.setContent(content);
        // Hiding the right button whenever right is null is what lets callers pass a null onRight.
        // With a right text, onRight must be non-null, since its click runs it unchecked.
        dialog.setShowOneBtn(right == null);
        dialog.setLeftBtnText(left);
        dialog.setRightBtnText(right);
        dialog.setLeftClickListener(v -> {
            dialog.dismiss();
            if (onLeft != null) {
                onLeft.run();
            }
        });
        dialog.setRightClickListener(v -> {
            dialog.dismiss();
            onRight.run();
        });
        // Back presses and outside touches cannot dismiss it, so only the two buttons close it and
        // run their actions.
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), tag);
    }
}
