/*
 * Expects LocalAssetsManager.doLoadRes to answer a game URL with the packaged bin/logo.png asset
 * when v is 1, and to give null when v is 2.
 */
package com.reactnativecommunity.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalAssetsManagerTest {

    @Test
    public void servesAssetOnlyWhenVersionMatches() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        String url = "http://cdn.host/game/bin/logo.png?v=";
        byte[] asset = webView.getContext().getAssets().open("bin/logo.png").readAllBytes();

        // The served bytes are compared with the asset read directly from the APK assets.
        assertArrayEquals(asset, LocalAssetsManager.getIns().doLoadRes(webView, url + "1").getData().readAllBytes());
        assertNull(LocalAssetsManager.getIns().doLoadRes(webView, url + "2"));
    }
}
