/*
 * Runs report work on one shared cached pool that starts threads on demand and reuses idle ones.
 */
package com.mitanix.analytics.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据上报共用的后台线程池
 */
public class ExecutorUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executor(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
