package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;

/** Screen measures. */
public class ScreenUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A path the tool may open: given, and not climbing out of its folder. */
    public static boolean isValidPath(String path) {
        return path != null && !path.isEmpty() && !path.contains("..");
    }
}
