/*
 * Holds one listener per kind, posted to the main looper; adding another before completion
 * replaces the first, unlike HMF, which calls each.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Stand-in for the hmf task: its result or failure reaches the listeners on the main thread. */
public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean done;
    private T result;
    private Exception error;
    private Consumer<T> onSuccess;
    private Consumer<Exception> onFailure;

    synchronized void succeed(T value) {
        result = value;
        done = true;
        deliver();
    }

    synchronized void fail(Exception e) {
        error = e;
        done = true;
        deliver();
    }

    public synchronized Task<T> addOnSuccessListener(Consumer<T> listener) {
        onSuccess = listener;
        deliver();
        return this;
    }

    public synchronized Task<T> addOnFailureListener(Consumer<Exception> listener) {
        onFailure = listener;
        deliver();
        return this;
    }

    private void deliver() {
        if (!done) {
            return;
        }
        if (error == null && onSuccess != null) {
            Consumer<T> l = onSuccess;
            onSuccess = null;
            main.post(() -> l.accept(result));
        } else if (error != null && onFailure != null) {
            Consumer<Exception> l = onFailure;
            onFailure = null;
            main.post(() -> l.accept(error));
        }
    }
}
