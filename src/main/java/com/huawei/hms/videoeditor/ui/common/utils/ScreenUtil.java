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

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A tablet-sized screen (smallest width 600 dp or more) held upright. */
    public static boolean isTabletPortrait(Context context) {
        android.content.res.Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600 && config.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }
}
