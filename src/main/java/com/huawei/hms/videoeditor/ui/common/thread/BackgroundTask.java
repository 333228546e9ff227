package com.huawei.hms.videoeditor.ui.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread on a small shared pool. */
public class BackgroundTask {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "BackgroundTask");
        t.setDaemon(true);
        return t;
    });

    public static void submit(Runnable runnable) {
        POOL.submit(runnable);
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
