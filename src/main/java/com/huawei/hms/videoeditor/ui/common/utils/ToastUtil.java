package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts on the application context. */
public class ToastUtil {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static Toast makeText(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }
}
