/*
 * Immutable settings for the crash SDK, handed to ZDCrash.init: an app id, a channel and a
 * sleepSecond integer, all fixed at construction.
 */
package org.renreria.crash;

public class CrashConfig {

    private final String appId;
    private final String channel;
    private final int sleepSecond;

    public CrashConfig(String appId, String channel, int sleepSecond) {
        this.appId = appId;
        this.channel = channel;
        this.sleepSecond = sleepSecond;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public int getSleepSecond() {
        return sleepSecond;
    }
}
