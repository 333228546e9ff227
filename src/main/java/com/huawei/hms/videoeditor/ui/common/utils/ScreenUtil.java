package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;

/** Screen measures. */
public class ScreenUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
