/*
 * Ad lifecycle calls: init with the Application, onMainActivityInit once an activity exists,
 * rewarded-video requests, and onDestroy.
 */
package com.eltator.adv;

import android.app.Activity;
import android.app.Application;

public interface IAdvApi {

    void init(Application application);

    void onDestroy();

    void onMainActivityInit(Activity activity);

    void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener listener);

    void showRewardVideoAdv(Activity activity, String appId, OnShowRewardVideoAdvListener listener);
}
