/*
 * Keeps the WalnutActivity that last registered through setActivity, which WalnutActivity.onCreate
 * calls, so other classes can reach it. getActivity returns null until then.
 */
package com.tordeto.wgwjtw;

/**
 * 功能介绍：WalnutActivity 的管理类
 * 应用场景：便于其他类引用 WalnutActivity
 */

public class WalnutActivityManager {

    private static WalnutActivityManager instance = null;

    private WalnutActivity mActivity;

    public static WalnutActivityManager getInstance() {
        if (instance == null) {
            instance = new WalnutActivityManager();
        }
        return instance;
    }

    public WalnutActivity getActivity() {
        return mActivity;
    }

    public void setActivity(WalnutActivity activity) {
        mActivity = activity;
    }
}
