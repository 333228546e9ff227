/*
 * Builds and shows toasts with the application context, choosing the platform's short or long
 * duration from a requested time in milliseconds.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts on the application context. */
public class ToastUtil {
    public static Toast makeText(Context context, String text, int duration) {
        // The toast is built on the application context, so it holds no reference to an activity
        // passed in.
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    /** Shows text for about durationMs (short toast up to 2 s, long above). */
    public static void showToast(Context context, String text, int durationMs) {
        // Only two platform durations exist: 2000 ms still gives LENGTH_SHORT, and anything from
        // 2001 ms up gives LENGTH_LONG.
        makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static Toast makeText(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }
}
