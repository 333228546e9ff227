package com.huawei.hms.videoeditor.ui.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.huawei.hms.videoeditor.ui.AppContext;

/** Device form: tablet, foldable, unfolded. */
public class DeviceUtil {
    /** A foldable reports the hinge-angle sensor feature. */
    public static boolean isFoldable() {
        Context context = AppContext.getContext();
        return context != null && context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPad(Activity activity) {
        return ScreenUtil.isLargeScreen(activity);
    }

    /** An unfolded foldable: a large screen on a foldable device. */
    public static boolean isExpanded(Activity activity) {
        return isFoldable() && ScreenUtil.isLargeScreen(activity);
    }
}
