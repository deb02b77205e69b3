/*
 * Singleton, created on the first call to getInstance. The trace id and the OnLineThread start
 * time are fixed when that instance is created. So every report in a process shares one trace id,
 * and online time counts from getInstance, not from init. getContext and getCrashConfig return
 * null until init has run.
 */
package org.renreria.crash;

import android.content.Context;

import java.util.UUID;

/**
 * The crash SDK's singleton: init sets it up with the app's context and config.
 */
public class ZDCrash {

    private static ZDCrash instance;

    private final OnLineThread onLineThread = new OnLineThread();
    /**
     * A random UUID, generated once per instance.
     */
    private final String traceId = UUID.randomUUID().toString();
    private Context context;
    private CrashConfig crashConfig;

    public static ZDCrash getInstance() {
        if (instance == null) {
            instance = new ZDCrash();
        }
        return instance;
    }

    public void init(Context context, CrashConfig crashConfig) {
        // Keeps the application context rather than the one passed in, so an activity passed here
        // is not retained.
        this.context = context.getApplicationContext();
        this.crashConfig = crashConfig;
    }

    public Context getContext() {
        return context;
    }

    public CrashConfig getCrashConfig() {
        return crashConfig;
    }

    /**
     * Always returns the empty string.
     */
    public String getOaid() {
        return "";
    }

    public String getSdkVersion() {
        return "2.0.0";
    }

    public OnLineThread getOnLineThread() {
        return onLineThread;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getPlatform() {
        return 1;
    }

    public static class OnLineThread {

        private final long startTime = System.currentTimeMillis();

        /** Seconds since the SDK started. */
        public long getOnlineTime() {
            // Integer division truncates; for example, 2999 ms gives 2.
            return (System.currentTimeMillis() - startTime) / 1000;
        }
    }
}
