/*
 * Game-side callbacks for a single rewarded-video show.
 */
package com.eltator.adv;

public interface OnShowRewardVideoAdvListener {

    void onArrived(Reward reward);

    void onClose();

    void onFail(int code, String message);

    void onStart();
}
