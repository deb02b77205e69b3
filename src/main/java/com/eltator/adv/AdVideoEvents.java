/*
 * Static relay between the ad code and the player screen: one side stores a VideoEventListener
 * here, and FloorAdvShowVideoActivity reads it when created and calls it for each playback event.
 */
package com.eltator.adv;

import com.eltator.adv.realize.bean.AdConfig;

/**
 * Holds the one listener that the video player reports its events to.
 */
public class AdVideoEvents {

    /**
     * Only one listener exists at a time; each setListener replaces the previous one, and it is
     * null until first set.
     */
    private static VideoEventListener listener;

    public static void setListener(VideoEventListener videoEventListener) {
        listener = videoEventListener;
    }

    public static VideoEventListener getListener() {
        return listener;
    }

    public interface VideoEventListener {

        void onStart();

        void onVideoComplete();

        void onVideoError();

        void onAdClick();

        void onRewardVerify();

        void onClose();

        AdConfig.Data.Site getSite();
    }
}
