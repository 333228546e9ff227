package com.huawei.videoeditor.template.tool.support;

import android.os.SystemClock;
import android.view.View;

/** Passes a click on unless it comes within 500 ms of the last one passed (double-tap guard). */
public class SafeClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private long lastClick = -1000;

    public SafeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= 500) {
            lastClick = now;
            listener.onClick(v);
        }
    }
}
