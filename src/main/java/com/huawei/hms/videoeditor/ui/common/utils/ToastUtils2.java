package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts with a duration and a gravity. */
public class ToastUtils2 {
    private static final ToastUtils2 INSTANCE = new ToastUtils2();

    public static ToastUtils2 getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, android.view.Gravity.BOTTOM);
    }

    public void show(Context context, String text, int duration, int gravity) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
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
