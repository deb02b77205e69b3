/*
 * Lazily created singleton holding one login listener. TwAPI.initSDK installs one that turns a
 * login success into the game's onLoginResult, and each set replaces the previous one.
 */
package com.eltator.game.sdk.plugin;

public class SDKPlugin {

    private static SDKPlugin instance;

    /**
     * Null until initSDK sets it.
     */
    private PluginResultListener pluginResultListener;

    public static SDKPlugin getInstance() {
        if (instance == null) {
            instance = new SDKPlugin();
        }
        return instance;
    }

    public PluginResultListener getPluginResultListener() {
        return pluginResultListener;
    }

    public void setPluginResultListener(PluginResultListener pluginResultListener) {
        this.pluginResultListener = pluginResultListener;
    }

    public interface PluginResultListener {

        void onLoginSuccess(String params, String extraInfo);
    }
}
