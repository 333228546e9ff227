/*
 * Gives callers two daemon worker threads shared by the whole process, which do not keep the
 * process alive, plus a hop back to the main looper.
 */
package com.huawei.hms.videoeditor.ui.common.thread;

import android.os.Handler;
import android.os.Looper;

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
        // Through submit a thrown exception is kept in the discarded Future and never surfaces;
        // execute lets it reach the thread's uncaught-exception handler.
        POOL.submit(runnable);
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
