/*
 * Starts the next screen for a launch source; only the exact local-video string leads anywhere,
 * and any other source does nothing.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.videoeditor.ui.mediapick.activity.MediaPickActivity;

/** Where a launch source leads: a local-video source goes straight to media picking. */
public class ActivityJumper {
    public static void jump(String source, Activity activity) {
        if ("Himovie_LocalVideo".equals(source)) {
            activity.startActivity(new Intent(activity, MediaPickActivity.class).putExtra("source", source));
        }
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
