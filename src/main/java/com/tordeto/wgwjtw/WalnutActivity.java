/*
 * Hosts the React Native component "walnut" and connects it to the game SDK (TwAPI). onCreate
 * registers the activity with WalnutActivityManager, locks the screen to landscape and shows the
 * agreement; the SDK is initialised only after the user accepts. SDK results reach JS by resolving
 * promise fields on the module held by WalnutReactManager, so that module must be set before any
 * callback fires. Login needs both isInited, set by the init callback, and isCallLogined, which
 * this class never sets, so login() is tried from both sides and runs only once both are true.
 * Lifecycle, permission, result and intent events are passed on to TwAPI after super.
 */
package com.tordeto.wgwjtw;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.facebook.react.ReactActivity;
import com.eltator.adv.OnShowRewardVideoAdvListener;
import com.eltator.adv.Reward;
import com.eltator.adv.TwAdvApi;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

import org.json.JSONException;

public class WalnutActivity extends ReactActivity {
    /**
     * Filled in by the SDK login callback.
     */
    public int userID;
    /**
     * False until the SDK init callback fires; login() checks it.
     */
    public boolean isInited;
    /**
     * Never assigned in this class; login() goes ahead only once it is true.
     */
    public boolean isCallLogined;
    /**
     * 0 means the reward was granted and 1 means it was not; seeAdvert sets it to 1 before each
     * ad.
     */
    public int advertResult;
    private String TAG = "MainActivity";
    private Activity superActivity;
    /**
     * 初始化的回调信息
     */
    private void initShSDK(Bundle savedInstanceState) {
        //表示各种初始化没有完成
        isInited = false;
        // The init is asynchronous, which is why isInited is cleared before the call and set again
        // in onInitResult.
        TwAPI.getInstance().initSDK(WalnutActivity.this, savedInstanceState, new TwSDKCallBack() {
            /**
             * 初始化结果回调
             */
            @Override
            public void onInitResult(int results) {
                // Any result code counts as done, because the value of results is not checked.
                isInited = true;
                TwAdvApi.getInstance().onMainActivityInit(WalnutActivity.this);
                LogUtil.d("init success");
                // If JS has already asked for a login, it starts now; otherwise login() does
                // nothing until asked again.
                login();
            }

            @Override
            public void onDeleteAccountResult(boolean b) {

            }

            /**
             * 登录的回调信息
             */
            @Override
            public void onLoginResult(TwUser user) {

                userID = user.getUserID();//用户ID
                String token = user.getToken();//token值

                // For example, user 123 with token "abc" sends "123##abc" to JS.
                String sendContent = userID+"##"+token;
                LogUtil.d("login success");

                if (WalnutReactManager.getInstance().getWalnutReactModule().loginPromise != null) {
                    WalnutReactManager.getInstance().getWalnutReactModule().loginPromise.resolve(sendContent);
                    // Cleared after resolving, so a later login callback does not touch a promise
                    // that is already settled.
                    WalnutReactManager.getInstance().getWalnutReactModule().loginPromise = null;
                }
            }

            /**
             * 支付的回调信息
             *
             * @param results
             *            支付结果码（返回给 JS：0 成功或其他，1 失败，2 取消）
             */
            @Override
            public void onPayResult(int results) {
                // Result 10 maps to 0, 11 to 1 and 33 to 2; any other code keeps the starting
                // value 0.
                int nReturn = 0;
                switch (results) {
                    case 10:
                        LogUtil.d("pay success");
                        nReturn = 0;
                        break;
                    case 11:
                        LogUtil.d("pay fail");
                        nReturn = 1;
                        break;
                    case 33:
                        LogUtil.d("pay cancel");
                        nReturn = 2;
                        break;
                    default:
                        break;
                }

                // The promise is resolved but the field is kept, unlike loginPromise.
                if (WalnutReactManager.getInstance().getWalnutReactModule().payPromise != null) {
                    WalnutReactManager.getInstance().getWalnutReactModule().payPromise.resolve(nReturn);
                }
            }

            /**
             * 切换账号或退出账号，会回调此方法
             */
            @Override
            public void onLogoutResult(int results) {
                if (WalnutReactManager.getInstance().getWalnutReactModule().logoutPromise != null) {
                    // Resolves with a fixed string, whether the user switched accounts or logged
                    // out.
                    WalnutReactManager.getInstance().getWalnutReactModule().logoutPromise.resolve("logout success");
                }
                LogUtil.d("logout success");
            }

            /**
             * 退出游戏的回调信息
             */
            @Override
            public void onExitResult(boolean checkinfo) {
                if (WalnutReactManager.getInstance().getWalnutReactModule().exitPromise != null) {
                    WalnutReactManager.getInstance().getWalnutReactModule().exitPromise.resolve("exit success");
                }

            }

            /**
             * 扩展预留接口
             */
            @Override
            public void onExtension(ExtensionBean results) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        superActivity = this;
        WalnutActivityManager.getInstance().setActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 同意协议后初始化
        TwAPI.getInstance().showAgreement(WalnutActivity.this, new TwSDKAgreementCallBack() {
            @Override
            public void onAccept() {
                // Starts SDK init only after the agreement is accepted, using the
                // savedInstanceState captured from onCreate.
                initShSDK(savedInstanceState);
            }
        });
    }

    //返回时调用此方法
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The SDK exit call runs after super.onBackPressed.
        TwAPI.getInstance().exit(WalnutActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down before super, and then the whole process is killed, so nothing
        // outlives this activity.
        TwAPI.getInstance().onDestroy();
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwAPI.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwAPI.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * BACK事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key triggers the SDK exit here, without calling super.onKeyDown; false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            TwAPI.getInstance().exit(WalnutActivity.this);

        return false;
    }

    /**
     * 提交游戏信息
     */
    public void report(TWUserExtraData extraData) throws JSONException {
        TwAPI.getInstance().submitExtendData(this, extraData);
    }

    /**
     * 登录游戏
     */
    public void login() {

        // Both flags must be true; it is posted to the UI thread so it can be called from any
        // thread.
        if (isInited && isCallLogined) {
            LogUtil.d("to login!!!");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TwAPI.getInstance().login(WalnutActivity.this);
                }
            });
        }

    }

    /**
     * 登出游戏
     */
    public void logout() {
        TwAPI.getInstance().logout(WalnutActivity.this);
    }

    public void micro_exit() {
        // finish() is followed by System.exit(0), which ends the process straight away.
        finish();
        System.exit(0);
    }


    /**
     * 打开URL
     */
    public void openUrl(String url)
    {
        // Opens the URL in whatever app handles ACTION_VIEW; if none does, startActivity throws
        // ActivityNotFoundException.
        Intent action = new Intent();
        action.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        action.setData(uri);
        startActivity(action);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected String getMainComponentName() {
        // Must match the component name registered on the JS side, or React Native cannot find the
        // component to load.
        return "walnut";
    }


    /**
     * 播放激励视频广告，回调结果 0：发放奖励 1：未发放奖励
     * @param position_id 广告位ID
     */
    public void seeAdvert(final String position_id)

    {
        LogUtil.d("调用渠道api开始看广告！！！！");
        // Reset to 1 so that an ad closed or failed before any reward arrives reports 1.
        advertResult = 1;

        TwAdvApi.getInstance().showRewardVideoAdv(this, position_id, new OnShowRewardVideoAdvListener() {

            @Override

            public void onArrived(Reward reward) {

                if(reward.isSuccess()) {

                    LogUtil.d("发放奖励 " + reward.getTaskId());
                    // Only a successful reward changes the result, for example reward then close
                    // resolves 0.
                    advertResult = 0;

                } else {

                    LogUtil.d("不发放奖励 ");

                }

            }

            @Override
            public void onClose() {

                LogUtil.d("广告关闭且回调");


                LogUtil.d("回调参数：" + advertResult);
                // On close the current result is sent: 0 if a reward arrived, otherwise 1; the
                // promise field is not cleared.
                if (WalnutReactManager.getInstance().getWalnutReactModule().advertPromise != null) {
                    WalnutReactManager.getInstance().getWalnutReactModule().advertPromise.resolve(advertResult);
                }

            }

            @Override
            public void onFail(int code, String message) {
                LogUtil.d("广告错误且回调");
                LogUtil.d("回调参数：" + advertResult);
                // A failure sends the same value as a close, so it is 1 unless a reward arrived
                // first.
                if (WalnutReactManager.getInstance().getWalnutReactModule().advertPromise != null) {
                    WalnutReactManager.getInstance().getWalnutReactModule().advertPromise.resolve(advertResult);
                }

            }

            @Override
            public void onStart() {
                LogUtil.d("广告播放");

            }

        });
    }

}
