/*
 * Runs each callable on a shared cached pool, settling its task.
 */
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the hmf task library: runs a callable on a worker thread. */
public final class Tasks {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static <T> Task<T> callInBackground(Callable<T> callable) {
        Task<T> task = new Task<>();
        EXECUTOR.execute(() -> {
            try {
                task.succeed(callable.call());
            } catch (Exception e) {
                task.fail(e);
            }
        });
        return task;
    }
}
