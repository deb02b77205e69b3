/*
 * Holds the WalnutReactModule whose promise fields WalnutActivity resolves. getWalnutReactModule
 * returns null until setWalnutReactModule is called, and WalnutActivity's SDK callbacks rely on it
 * being set.
 */
package com.tordeto.wgwjtw;

public class WalnutReactManager {
    private static WalnutReactManager instance = null;
    private WalnutReactModule walnutReactModule;

    public static WalnutReactManager getInstance() {
        if (instance == null) {
            instance = new WalnutReactManager();
        }
        return instance;
    }

    public WalnutReactModule getWalnutReactModule() {
        return walnutReactModule;
    }

    public void setWalnutReactModule(WalnutReactModule walnutReactModule) {
        this.walnutReactModule = walnutReactModule;
    }
}
