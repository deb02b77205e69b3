/*
 * Robolectric tests of the reward-video ad flow against a stub server that records posted events.
 * The first test seeds five old cached videos and lets init download a new one. It expects the
 * oldest file to be evicted so five remain, then plays the video and checks the listener calls,
 * the player finishing and five logged event codes. The second test builds an implementation with
 * an empty ad and no ready video. It expects an immediate fail -101, two logged events and no
 * player started.
 */
package com.eltator.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import com.eltator.adv.realize.FloorAdvShowVideoActivity;
import com.eltator.adv.realize.bean.AdConfig;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.TwUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import standin.Await;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TwAdvApiTest {

    /**
     * Listener calls are recorded in order as strings so whole sequences can be compared.
     */
    private final List<String> calls = new ArrayList<>();
    private final OnShowRewardVideoAdvListener listener = new OnShowRewardVideoAdvListener() {
        public void onArrived(Reward reward) { calls.add("arrived " + reward.isSuccess() + " " + reward.getTaskId()); }
        public void onClose() { calls.add("close"); }
        public void onFail(int code, String message) { calls.add("fail " + code); }
        public void onStart() { calls.add("start"); }
    };
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwConnectSDK.getInstance().setActivity(activity);
    }

    private List<String> events(String adLifeId) {
        // Filters events posted to ad_buried_log by ad_life_id and sorts their codes, so
        // assertions do not depend on arrival order.
        return StubServer.received("ad_buried_log").stream().filter(e -> adLifeId.equals(e.get("ad_life_id")))
                .map(e -> e.get("code")).sorted().collect(Collectors.toList());
    }

    @Test
    public void cachesAndPlaysTheFallbackVideo() throws Exception {
        File dir = new File(app.getFilesDir().getParent() + "/gamesdk/adVideo");
        dir.mkdirs();
        for (int i = 0; i < 5; i++) {
            File old = new File(dir, "old" + i + ".mp4");
            old.createNewFile();
            // Timestamps rising from 1,000,000 to 5,000,000 ms make old0 the oldest file.
            old.setLastModified(1000000L * (i + 1));
        }
        TwAdvApi.getInstance().init(app);
        TwAdvApi.getInstance().onMainActivityInit(activity);
        // Waits until the count is back to five, old0 is gone and a new non-old file has content.
        Await.until(() -> dir.list().length == 5 && !new File(dir, "old0.mp4").exists()
                && dir.listFiles((d, n) -> !n.startsWith("old"))[0].length() > 0);
        assertTrue(new File(dir, "old1.mp4").exists());
        Thread.sleep(100);

        TwAdvApi.getInstance().showRewardVideoAdv(activity, "pos7", listener);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The player intent carries the ad life id used to pick out this ad's events.
        String adLifeId = intent.getStringExtra("ad_life_id");
        Activity player = Robolectric.buildActivity(FloorAdvShowVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(TwUtils.addRInfo(player, "id", "eltator_video_view")));
        // Drives the video by hand through the shadow's stored listeners: prepared, then
        // completed, then the close button.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        player.findViewById(TwUtils.addRInfo(player, "id", "eltator_btn_close")).performClick();

        assertEquals(List.of("start", "arrived true pos7", "close"), calls);
        assertTrue(player.isFinishing());
        Await.until(() -> events(adLifeId).size() == 5);
        // Compared after sorting, not in send order.
        assertEquals(List.of("10003", "10005", "10008", "10015", "10016"), events(adLifeId));
    }

    @Test
    public void failsWhenNoVideoIsReady() throws Exception {
        AdvRealizeImpl realize = new AdvRealizeImpl();
        realize.init(app);
        realize.setAd(new AdConfig.Data.Ad());
        realize.site = new Gson().fromJson("{\"site_id\":\"9\",\"attr\":{}}", AdConfig.Data.Site.class);
        realize.showRewardVideoAdv(activity, "pos8", listener);

        // The failure reaches the listener synchronously, before any wait.
        assertEquals(List.of("fail -101"), calls);
        Await.until(() -> events(realize.adLifeId).size() == 2);
        assertEquals(List.of("10003", "10004"), events(realize.adLifeId));
        // No player activity may be started when no video is ready.
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }
}
