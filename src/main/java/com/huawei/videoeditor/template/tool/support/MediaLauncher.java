/*
 * Starts MediaLauncherActivity with an intent that carries the call time, each non-null entry of
 * the extras map and, when LaunchParams is given, its start mode and draft id. The launcher comes
 * from a lazily created singleton, and getAppContext returns a static field.
 */
package com.huawei.videoeditor.template.tool.support;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.videoeditor.ui.MediaLauncherActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * media launch
 */

public class MediaLauncher {
    private static volatile MediaLauncher instance;

    private Map<String, Integer> extras = new HashMap<String, Integer>();

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static MediaLauncher getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // threads that skip the lock.
        if (null == instance) {
            synchronized (MediaLauncher.class) {
                if (null == instance) {
                    instance = new MediaLauncher();
                }
            }
        }
        return instance;
    }


    public void launch(Context ctx, LaunchParams config) {
        Intent intent = new Intent();
        long callTime = System.currentTimeMillis();
        // Returns without launching if the clock reads before the epoch.
        if (callTime < 0) {
            return;
        }
        intent.putExtra("callTime", callTime);

        if (extras.size() > 0) {
            for (Object object : extras.keySet()) {
                String key = object.toString();
                Integer value = extras.get(key);
                if (null != value) {
                    intent.putExtra(key, value.intValue());
                }
            }
        }
        if (null != config) {
            // These are written after the map, so they replace any map entries with the same keys.
            intent.putExtra("start_mode", config.startMode);
            intent.putExtra("draftId", config.draftId);
        }
        intent.setClass(ctx, MediaLauncherActivity.class);
        ctx.startActivity(intent);
    }

}
