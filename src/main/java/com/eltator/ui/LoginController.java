/*
 * Drives the SDK login screens and what happens after a successful login. login() clears the
 * session manager, then either shows the quick-login popup (auto-login is on and both a stored
 * account and a stored password are non-empty) or adds the full login dialog under the tag
 * "logindialog". loginByAccount2 sends the credentials through AccessRepository; on success it
 * stores the result in the shared TwBaseInfo.gSessionObj and then calls handleLoginSuccess.
 * handleLoginSuccess reads that session to fill the authentication bean and to build the JSON
 * passed to the plugin listener, so the session must be set first. The controller is a lazily
 * created singleton that keeps one popup across calls.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.model.DialogDataTipsBean;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

import org.json.JSONObject;

public class LoginController {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static LoginController instance;

    /**
     * Built once, with the first activity passed to showPopupLogin; later calls reuse it and only
     * replace its callback.
     */
    private LoginPopupWindow loginPopup;

    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * 登录入口
     *
     * @param activity   Activity
     */
    public void login(Activity activity, String extraInfo) {
        LogUtil.e("twlogincontrol  login");
        // Clears the previous session before a new attempt, so its data can't leak into this
        // login.
        LoginSessionManager.getInstance().clear();
        // SPUtils.get returns an Object, so the result is cast; the default false means a missing
        // key leads to the full dialog.
        boolean isAutoLogin = (boolean) SPUtils.get(activity, "isautologin", false);
        if (isAutoLogin && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account")) && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            showPopupLogin(activity, extraInfo);
        } else {
            // The full-dialog path resets "login_type" to an empty string, using the SDK's own
            // activity rather than the one passed in.
            SPUtils.put(TwConnectSDK.getInstance().getActivity(), "login_type", "");
            FragmentManager fragmentManager = activity.getFragmentManager();
            // createLoginDialog returns any fragment already tagged "logindialog", and
            // showLoginDialog skips a fragment that is already added, so repeated login() calls
            // never stack two dialogs.
            BaseDialogFragment baseDialogFragment = createLoginDialog(fragmentManager, activity);
            showLoginDialog(fragmentManager, baseDialogFragment);
        }
    }


    /**
     * 显示提示信息
     */
    public void showTipsDialog(final Activity activity, DialogDataTipsBean dataTipsBean) {
        final TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setShowOneBtn(true);
        twCommomDialog.setDisplayType(1);
        twCommomDialog.setContentTextSize(12);

        twCommomDialog.setContent(dataTipsBean.getMsge());
        twCommomDialog.setLeftBtnText(dataTipsBean.getButton().getUser_back());
        twCommomDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twCommomDialog.dismiss();
            }
        });
        twCommomDialog.show(activity.getFragmentManager(), "loginCommonDialog");
    }

    /**
     * 登录成功
     * @param activity   Activity
     * @param account    账号
     * @param pwd        密码
     * @param autoLogin  是否保存用户信息
     * @param loginType  登录方式
     * @param extraInfo  扩展字段
     */
    public void handleLoginSuccess(final Activity activity, final String account, final String pwd, boolean autoLogin, String loginType, String extraInfo, int isReset, String cancelMsg, boolean isCertification) {
        // All later steps dismiss fragments and show a toast or dialog, which need a live
        // activity, so the method stops early when the activity is gone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The isDestroyed check runs only above API 17, because that call does not exist on older
        // releases.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        if (null != TwBaseInfo.gSessionObj) {
            // An empty fcm string maps to code 0; any other value is parsed with Integer.parseInt,
            // so "1" gives 1 and a non-numeric value throws NumberFormatException.
            TwConnectSDK.getInstance().getAuthenticationBean().setCode(TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm()) ? 0 : Integer.parseInt(TwBaseInfo.gSessionObj.getFcm()));
            TwConnectSDK.getInstance().getAuthenticationBean().setAge(TwBaseInfo.gSessionObj.getAge());
        }

        String mAgentId = CommonFunctionUtils.getAgentId(activity);
        String mSiteId = CommonFunctionUtils.getSiteId(activity);
        // Runs after loginByAccount2 has set AgentInfoHelper.hasAgentInfo to true.
        AgentInfoHelper.init(activity);
        LogUtil.i("mAgentId = " + mAgentId);
        LogUtil.i("mSiteId = " + mSiteId);
        // 获取设备信息
        String deviceParam = Util.getDeviceParams(activity);
        SdkPrepareHelper.prepare();
        // Looks up the dialog by the same tag that showLoginDialog used; dismissAllowingStateLoss
        // lets this succeed even after the activity's state has been saved.
        final BaseDialogFragment baseDialogFragment = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (baseDialogFragment != null) {
            baseDialogFragment.dismissAllowingStateLoss();
        }

        // 保存账号信息
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            LoginInfoUtils.addLoginInfoToSDCard(activity, account, pwd, loginType, autoLogin);
        }
        // The toast layout and view id are looked up by resource name through TwUtils.addRInfo,
        // and the toast is shown at the top of the screen with a welcome-back greeting.
        View toastRoot = LayoutInflater.from(activity).inflate(TwUtils.addRInfo(activity, "layout", "eltator_dialog_swiaccountloading"), null);
        TextView textView = toastRoot.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_loading_text"));
        textView.setText("亲爱的" + account + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        final String extraParams = buildLoginParams(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid(), deviceParam, mAgentId, mSiteId);
        // The listener gets the built JSON together with the caller's extraInfo, unchanged.
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(extraParams, extraInfo);
        // In loginByAccount2 this flag is loginInfoBean.getData().isFcm(); when it is false, the
        // authentication dialog opens after the listener has been told about the login.
        if (!isCertification) {
            AuthenticationDialog.newInstance("").show(activity.getFragmentManager(), "authenticationDialog");
        }
    }

    /**
     * Builds a flat JSON object with a fixed platflag of "1"; with org.json, a null argument
     * leaves that key out instead of failing.
     */
    private String buildLoginParams(String openid, String sessionid, String uuid, String agent_id, String site_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openid);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agent_id);
            jsonObject.put("site_id", site_id);
            jsonObject.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public void handleLoginReturn(Activity activity, String userName, String pwd, boolean autoLogin, String loginType, LoginReturn loginReturn) {

    }

    /**
     * 使用账号密码登录
     * @param context
     * @param account   账号
     * @param password  密码
     * @param isAutoLogin true 保存登录记录
     * @param extraInfo 扩展字段
     */
    public void loginByAccount2(final Context context, final String account, final String password, final boolean isAutoLogin, String extraInfo) {
        String sessionId = "" + SPUtils.get(TwBaseInfo.gContext, "sessionid", "");
        try {
            // The callbacks run whenever AccessRepository returns; the surrounding try only
            // catches exceptions thrown while the call is being made.
            AccessRepository.provide().loginByAccount(account, password, new Contract.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                    // Set before handleLoginSuccess, which calls AgentInfoHelper.init.
                    AgentInfoHelper.hasAgentInfo = true;
                    // Must come before handleLoginSuccess, because that method reads the session's
                    // fcm, age, uname and sessionid.
                    TwBaseInfo.gSessionObj.setInfoBean(context, loginInfoBean);
                    // The context must be an Activity, or this cast throws ClassCastException; the
                    // login type is recorded as "account".
                    handleLoginSuccess((Activity) context, account, password, isAutoLogin, "account", extraInfo, loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
                    LoginReporter.report((Activity) context, account, password, loginInfoBean.getData().getUname(), loginInfoBean.getData().getUid() + "");
                }

                @Override
                public void onLoginFail(int stateCode, String message, String loginName, String uname) {
                    // A failed login only shows the server message as a toast, and the dialog
                    // stays open.
                    ToastUtils.toastShow(TwBaseInfo.gContext, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An existing "logindialog" fragment is returned as it is; a new one is an XGameLoginDialog or
     * an AccountLoginDialog depending on isUseXGameSDK, and it can be cancelled unless the
     * manifest meta-data ELTATOR_LOGIN_UNCANCELABLE is true.
     */
    private BaseDialogFragment createLoginDialog(FragmentManager fragmentManager, Activity activity) {
        BaseDialogFragment baseDialogFragment = (BaseDialogFragment) fragmentManager.findFragmentByTag("logindialog");
        if (baseDialogFragment == null) {
            if (TwConnectSDK.getInstance().isUseXGameSDK()) {
                baseDialogFragment = new XGameLoginDialog();
            } else {
                baseDialogFragment = new AccountLoginDialog();
            }
            baseDialogFragment.setCancelable(!TWHttpUtils.getBooleanFromMetaData(activity, "ELTATOR_LOGIN_UNCANCELABLE"));
        }
        return baseDialogFragment;
    }

    private void showLoginDialog(FragmentManager fragmentManager, BaseDialogFragment baseDialogFragment) {
        // Does nothing for a null fragment or one that is already attached, visible or being
        // removed.
        if (baseDialogFragment == null || baseDialogFragment.isAdded() || baseDialogFragment.isVisible() || baseDialogFragment.isRemoving()) {
            return;
        }
        // From API 24, commitNowAllowingStateLoss adds the dialog at once; older releases commit
        // and then flush with executePendingTransactions, so on both paths the fragment is
        // attached when this method returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragmentManager.beginTransaction().add(baseDialogFragment, "logindialog").commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(baseDialogFragment, "logindialog").commitAllowingStateLoss();
            //立即显示对话框
            fragmentManager.executePendingTransactions();
        }
    }

    private void showPopupLogin(Activity activity, String extraInfo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (null == loginPopup) {
            loginPopup = new LoginPopupWindow(activity);
        }
        // A popup that is already showing is left as it is, so a second login() call does not
        // reset its callback.
        if (loginPopup.isShowing()) {
            return;
        }

        // The callback holds this controller, the current activity and extraInfo, so it can carry
        // on the login started by this call.
        loginPopup.setCallback(new LoginPopupCallback(this, activity, extraInfo));
        loginPopup.setOutsideTouchable(false);
        loginPopup.show();

    }
}
