/*
 * Shows a toast with a chosen duration and gravity; every overload ends in the four-argument show,
 * and the short forms use LENGTH_SHORT at the bottom.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts with a duration and a gravity. */
public class GravityToastUtil {
    private static final GravityToastUtil INSTANCE = new GravityToastUtil();

    public static GravityToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, android.view.Gravity.BOTTOM);
    }

    public void show(Context context, String text, int duration, int gravity) {
        // The application context keeps the toast from holding on to the calling activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        // Zero offsets place the toast flush with the chosen gravity.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public void showToast(Context context, String text) {
        show(context, text);
    }

    public void showToast(Context context, String text, int duration, int gravity) {
        show(context, text, duration, gravity);
    }

    public void showWithGravity(Context context, String text, int duration, int gravity) {
        show(context, text, duration, gravity);
    }
}
