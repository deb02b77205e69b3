/*
 * Ad implementation on top of BaseAdvRealize. onMainActivityInit fetches the ad config for the
 * app's package and passes its ad and site to setAd and setSite. Each rewarded-video request
 * records the game's listener, the task id and a new life id before calling showFallbackAd.
 */
package com.eltator.adv;

import android.app.Activity;
import android.util.Log;

import com.eltator.adv.realize.bean.AdConfig;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.http.TwHttpUtils;

import java.util.UUID;

public class AdvRealizeImpl extends BaseAdvRealize {

    @Override
    public void onPlayStart(String s) {
        Log.i(tag, "onPlayStart " + adLifeId);
    }

    @Override
    public void onDestroy() {
        listener = null;
    }

    @Override
    public void onMainActivityInit(Activity activity) {
        TwHttpUtils.getInstance().postV2().url(TwHttpUtils.HOST + "ad_config").setEncrypt(true)
                .addParams("package_name", activity.getPackageName()).build()
                .execute(new BaseCallback<AdConfig>(AdConfig.class) {
                    @Override
                    public void onError(int code, String message, String url, String body) {
                        Log.e(tag, "ad config failed: " + message);
                    }

                    @Override
                    public void onNext(AdConfig config) {
                        // The site is required. A reply with code 0 but no site leaves the
                        // previously stored ad and site untouched, and so does any failure, which
                        // is only logged.
                        if (config.getCode() == 0 && config.getData() != null && config.getData().getSite() != null) {
                            setAd(config.getData().getAd());
                            setSite(config.getData().getSite());
                        }
                    }
                });
    }

    @Override
    public void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener listener) {
        showRewardVideoAdv(activity, "", listener);
    }

    @Override
    public void showRewardVideoAdv(Activity activity, String appId, OnShowRewardVideoAdvListener listener) {
        // The listener is stored before showFallbackAd runs, so events raised during the show can
        // reach it.
        this.listener = listener;
        taskId = appId;
        // A fresh random id per show, so log lines such as onPlayStart's can be told apart between
        // shows.
        adLifeId = UUID.randomUUID().toString();
        showFallbackAd();
    }
}
