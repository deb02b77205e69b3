/*
 * Full-screen player for the fallback video. Its layout and views are looked up by name, playback
 * events go to the listener stored in AdVideoEvents, and the close button ends the screen.
 */
package com.eltator.adv.realize;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.eltator.adv.AdVideoEvents;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * Plays the fallback rewarded video and reports its events through AdVideoEvents.
 */
public class FloorAdvShowVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TwUtils.addRInfo(this, "layout", "eltator_activity_floor_video"));
        final VideoView videoView = findViewById(TwUtils.addRInfo(this, "id", "eltator_video_view"));
        // Read once at creation and used without a null check, so a listener must be set before
        // this activity starts.
        final AdVideoEvents.VideoEventListener events = AdVideoEvents.getListener();
        videoView.setOnPreparedListener(mp -> {
            events.onStart();
            videoView.start();
        });
        videoView.setOnCompletionListener(mp -> {
            events.onVideoComplete();
            // Reward verification follows completion, so only a video played to its end triggers
            // it.
            events.onRewardVerify();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            events.onVideoError();
            // Returning true marks the error as handled. VideoView then shows no error dialog of
            // its own and does not go on to call the completion listener, which would verify the
            // reward.
            return true;
        });
        videoView.setOnClickListener(v -> events.onAdClick());
        findViewById(TwUtils.addRInfo(this, "id", "eltator_btn_close")).setOnClickListener(v -> {
            events.onClose();
            finish();
        });
        videoView.setVideoPath(getIntent().getStringExtra("video_url"));
    }
}
