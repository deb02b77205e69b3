/*
 * Singleton front for the ad API; it creates an AdvRealizeImpl in init and forwards each later
 * call to it.
 */
package com.eltator.adv;

import android.app.Activity;
import android.app.Application;

public class TwAdvApi implements IAdvApi {
    
    /**
     * Stays null until init, and every forwarding method checks it first, so calls made before
     * init are silently ignored.
     */
    private AdvRealizeImpl mAdvRealize;
    
    /**
     * The holder class creates the instance on first getInstance, which the JVM's
     * class-initialization rules make run once.
     */
    public static final class SingletonHolder {
        public static final TwAdvApi instance = new TwAdvApi();

        private SingletonHolder() {}
    }
    
    @Override
    public void init(Application application) {
        // Each init call replaces the previous implementation with a fresh one.
        mAdvRealize = new AdvRealizeImpl();
        mAdvRealize.init(application);
    }
    
    @Override
    public void onDestroy() {
        if (mAdvRealize != null) {
            mAdvRealize.onDestroy();
        }
    }
    
    @Override
    public void onMainActivityInit(Activity activity) {
        if (mAdvRealize != null) {
            mAdvRealize.onMainActivityInit(activity);
        }
    }
    
    @Override
    public void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener listener) {
        if (mAdvRealize != null) {
            mAdvRealize.showRewardVideoAdv(activity, listener);
        }
    }

    @Override
    public void showRewardVideoAdv(Activity activity, String appId, OnShowRewardVideoAdvListener listener) {
        if (mAdvRealize != null) {
            mAdvRealize.showRewardVideoAdv(activity, appId, listener);
        }
    }

    public static TwAdvApi getInstance() {
        return SingletonHolder.instance;
    }
}
