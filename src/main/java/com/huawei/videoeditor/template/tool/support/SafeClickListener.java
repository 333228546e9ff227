/*
 * Time is measured on the elapsed-realtime clock, so changes to the wall clock neither block nor
 * release clicks.
 */
package com.huawei.videoeditor.template.tool.support;

import android.os.SystemClock;
import android.view.View;

/** Passes a click on unless it comes within the guard time (500 ms unless given) of the last one passed. */
public class SafeClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final long guard;
    /**
     * Starts at -1000 so that, with the default 500 ms guard, the very first click always passes.
     */
    private long lastClick = -1000;

    public SafeClickListener(View.OnClickListener listener) {
        this(listener, 500);
    }

    public SafeClickListener(View.OnClickListener listener, long guard) {
        this.listener = listener;
        this.guard = guard;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= guard) {
            lastClick = now;
            listener.onClick(v);
        }
    }
}
