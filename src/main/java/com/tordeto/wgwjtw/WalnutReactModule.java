/*
 * Bridges React Native JavaScript calls to the game SDK and to the host activity, which is fetched
 * from the WalnutActivityManager singleton on every call. Action methods parse any JSON argument
 * on the bridge thread and post the SDK or activity call to the UI thread, except login, which
 * calls straight through. The ...CallBack methods only store a JS promise in a public field, and
 * the constructor registers this instance with WalnutReactManager so those fields can be reached
 * from outside. Within this class the only promise ever settled is payPromise, resolved with 1
 * when purchase cannot build its parameters.
 */
package com.tordeto.wgwjtw;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.TwAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class WalnutReactModule extends ReactContextBaseJavaModule {
    /**
     * Promises held between a JS call and a later result; each new registration overwrites the
     * previous one, which this class then never settles. loginPromise is set by login itself
     * rather than by a separate registration method.
     */
    public Promise loginPromise;
    public Promise logoutPromise;
    public Promise exitPromise;
    public Promise payPromise;
    public Promise advertPromise;
    public WalnutReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration happens on every construction, so if React creates the module again the
        // manager points at the newest instance, whose promise fields start out null.
        WalnutReactManager.getInstance().setWalnutReactModule(this);
    }

    @Override
    public String getName() {
        return "MainReactModule";
    }

    @ReactMethod
    public void login(final Promise promise){
        LogUtil.d("开始安卓拉起登陆");
        // The flag and the promise are both set before login() runs, so anything login() triggers
        // already sees them.
        WalnutActivityManager.getInstance().getActivity().isCallLogined = true;
        loginPromise = promise;
        // Called on the bridge thread, not posted with runOnUiThread like the other actions.
        WalnutActivityManager.getInstance().getActivity().login();

    }

    @ReactMethod
    public void logout(final Promise promise){
        // The logout itself runs later on the UI thread, so the log line below can print before
        // it.
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().logout();
            }
        });
        LogUtil.d("开始安卓请求登出");
    }

    /**
     * Every key read below is required. A missing key, or a productPrice or role_level that is not
     * an integer string, throws: payV2 is not called and the pay promise resolves 1 (failed).
     */
    @ReactMethod
    public void purchase(String order){
        try {
            JSONObject object = new JSONObject(order);
            LogUtil.d(order);

            // Fixed values are one item, setCoinNum(100) and VIP "0"; the user id is the
            // activity's userID at the moment of the request.
            final TWPayParams params = new TWPayParams();
            params.setUserId(String.valueOf(WalnutActivityManager.getInstance().getActivity().userID));
            params.setBuyNum(1);
            params.setCoinNum(100);
            params.setExtension(object.getString("extra"));
            params.setPrice(Integer.parseInt(object.getString("productPrice")));
            params.setProductId(object.getString("productId"));
            params.setProductName(object.getString("productName"));
            params.setProductDesc(object.getString("productDesc"));
            // role_id and server_id are read as longs and turned into decimal strings, e.g. 1024
            // becomes "1024"; a non-numeric value throws into the catch below.
            params.setRoleId(""+object.getLong("role_id"));
            params.setRoleLevel(Integer.parseInt(object.getString("role_level")));
            params.setRoleName(object.getString("role_name"));
            params.setServerId(""+object.getLong("server_id"));
            params.setServerName(object.getString("server_name"));
            params.setVip("0");
            params.setOrderID(object.getString("orderId"));

            LogUtil.d("请求订单结束！！！！！！");
            // Everything up to here runs on the bridge thread; only payV2 is posted to the UI
            // thread, and params is final so the Runnable can capture it.
            WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TwAPI.getInstance().payV2(WalnutActivityManager.getInstance().getActivity(), params);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // payPromise is non-null only if JS called purchaseCallBack beforehand; otherwise the
            // failure is only printed.
            if (payPromise != null) {
                payPromise.resolve(1);
            }
        }
    }

    @ReactMethod
    public void openUrl(final String jsonStr){
        LogUtil.d(jsonStr);
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed inside the UI-thread Runnable, so a malformed string or a
                // missing "url" key is caught and printed there and nothing is opened.
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    WalnutActivityManager.getInstance().getActivity().openUrl(object.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置用户数据
    @ReactMethod
    public void player_report(String jsonStr) {
        LogUtil.d("安卓上报数据 " +jsonStr);
        try {
            JSONObject object = new JSONObject(jsonStr);
            final TWUserExtraData extraData = new TWUserExtraData();
            // report_type picks the SDK data type: values 1 to 6 map to the same number, and types
            // 5 and 6 also attach an extra parameter; any other value leaves the data type unset,
            // but the rest is still filled and reported.
            int type = object.getInt("report_type");

            if (type==1){
                extraData.setDataType(1);
            }else if (type==2){
                extraData.setDataType(2);
            }else if (type==3){
                extraData.setDataType(3);
            }else if (type==4){
                extraData.setDataType(4);
            }else if (type==5){
                extraData.setDataType(5);
                // Example: role_online_time 3600 gives "game_duration:3600".
                extraData.setAdditionalParameters("game_duration:"+object.getLong("role_online_time"));
            }else if (type==6){
                extraData.setDataType(6);
                extraData.setEventType("main_task_lvl");
                // Example: main_task_lvl 12 gives event "main_task_lvl" with parameter
                // "main_task_lvl:12".
                extraData.setAdditionalParameters("main_task_lvl:"+object.getLong("main_task_lvl"));
            }

            // Every key read below is required; a missing or non-numeric one throws a
            // JSONException that is caught at the end, and nothing is reported. Numeric ids and
            // levels are stored as decimal strings.
            extraData.setUserID(WalnutActivityManager.getInstance().getActivity().userID);
            extraData.setServerID(""+object.getLong("server_id"));
            extraData.setServerName(object.getString("server_name"));
            extraData.setRoleName(object.getString("role_name"));
            extraData.setRoleLevel(""+object.getLong("role_level"));
            extraData.setRoleID(""+object.getLong("role_id"));
            extraData.setMoneyNum(""+object.getLong("role_diamond"));
            extraData.setRoleCreateTime(object.getLong("role_create_time"));
            extraData.setRoleGradeUTime(object.getLong("role_grade_ut_time"));
            extraData.setTotalOnlineTime(object.getLong("role_online_time"));
            // Fields the JS payload does not supply get fixed values: no guild, zero power,
            // profession and VIP, gender 1, and the balance label set to diamonds.
            extraData.setGuildId(null);
            extraData.setGuildName(null);
            extraData.setGuildLevel("0");
            extraData.setGuildLeader(null);
            extraData.setPower(0);
            extraData.setProfessionid(0);
            extraData.setProfession("无");
            extraData.setRoleGender(1);
            extraData.setProfessionroleid(0);
            extraData.setProfessionrolename("无");
            extraData.setVip(0);
            extraData.setRoleGradeDesc("");
            extraData.setBalance("钻石");
            extraData.setTotalPayAmount("");

            // Only the activity's report call runs on the UI thread; its own JSONException is
            // caught there, separately from the parsing errors above.
            WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WalnutActivityManager.getInstance().getActivity().report(extraData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void delAccountUser(){
        // Posts account deletion for the current activity to the UI thread; no promise reports the
        // outcome.
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwAPI.getInstance().deleteAccount(WalnutActivityManager.getInstance().getActivity());
            }
        });
    }

    @ReactMethod
    public void logoutCallBack(final Promise promise){
        logoutPromise = promise;
        LogUtil.d("安卓注册请求登出回调");
    }

    @ReactMethod
    public void exitCallBack(final Promise promise){
        exitPromise = promise;
        LogUtil.d("安卓注册请求退出回调");
    }

    @ReactMethod
    public void purchaseCallBack(final Promise promise){
        payPromise = promise;
        LogUtil.d("支付回调");
    }

    @ReactMethod
    public void seeAdvert(String jsonStr){
        LogUtil.d("开始看广告");
        try {
            JSONObject object = new JSONObject(jsonStr);
            LogUtil.d(jsonStr);
            // ad_id is read on the bridge thread; if the JSON or the key is bad, the exception is
            // printed and no ad is requested.
            final String adId = object.getString("ad_id");
            WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WalnutActivityManager.getInstance().getActivity().seeAdvert(adId);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void seeAdvertCallBack(final Promise promise){
        advertPromise = promise;
        LogUtil.d("广告回调");

    }

    //关闭游戏
    @ReactMethod
    public void micro_exit(final Promise promise) {
        // Posts the activity's micro_exit to the UI thread, so the log line below may print before
        // it runs.
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WalnutActivityManager.getInstance().getActivity().micro_exit();
            }
        });
        LogUtil.d("开始安卓请求关闭");
    }

    @ReactMethod
    public void showAgreementDialog() {
        // Posted to the UI thread like the other SDK calls; this SDK call takes no activity
        // argument.
        WalnutActivityManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwAPI.getInstance().showAgreementDialog();
            }
        });

    }
}
