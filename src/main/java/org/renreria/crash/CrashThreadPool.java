/*
 * One shared single-thread executor, so tasks submitted to it run one at a time in submission
 * order.
 */
package org.renreria.crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashThreadPool {

    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static ExecutorService getCrashThreadPool() {
        return POOL;
    }
}
