package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts with a gravity. */
public class ToastUtils2 {
    private static final ToastUtils2 INSTANCE = new ToastUtils2();

    public static ToastUtils2 getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text, int duration, int gravity) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
